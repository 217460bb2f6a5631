/*
 * Base for the app's Robolectric tests. It clears process-wide state before each test and provides
 * helpers to publish a remote node, launch the india screen, run the main looper, read the
 * "steady" preferences and list the ads shown. The reset walks static fields by reflection. Any
 * static collection, map or non-final field later added to AdHelper, UnityAds or FileProvider is
 * therefore reset with no change here.
 */
package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.firebase.database.FirebaseDatabase;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Starts each test from a fresh process: static state of AdHelper and the stand-ins cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Each slot string lacks its last field, the wait time, which tests append as "0" or "500".
     * The other fields are daily show 5, daily click 2, threshold 0, skip 1 and max 101.
     */
    static final String ADMOB = "admob,ca-app-pub-1/2,5,2,0,1,101,";
    static final String FACEBOOK = "facebook,fb_placement,5,2,0,1,101,";
    static final String UNITY = "unity,game1#place1,5,2,0,1,101,";

    @Before
    public void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {AdHelper.class, UnityAds.class, FileProvider.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Instance fields are skipped, because only statics outlive a test.
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are emptied in place, so final ones are cleared too. Other
                // final fields are left untouched.
                if (value instanceof Collection) ((Collection<?>) value).clear();
                else if (value instanceof Map) ((Map<?, ?>) value).clear();
                else if (Modifier.isFinal(field.getModifiers())) continue;
                else if (field.getType() == String.class) field.set(null, field.getName().startsWith("unity") ? "" : null);
                else if (field.getType() == int.class) field.set(null, 0);
                else if (field.getType() == boolean.class) field.set(null, false);
                else field.set(null, null);
            }
        }
        // Removes the whole settings tree, so each test starts with no remote node unless it calls
        // remote.
        FirebaseDatabase.getInstance().getReference("settings").setValue(null);
        // AsyncTask work runs inline on the calling thread, so its results are in place when
        // launch returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowLog.clear();
    }

    /** A remote node whose count differs from the stored one, so the launch fetches it. */
    static RemoteConfig remote(long count, String understand21, String understand22, String understand31, String understand32) {
        // Everything but the four ad slots is fixed. LaunchTest overwrites single fields such as
        // brent or fritz after this write.
        AdRecord config = new AdRecord();
        config.brent = 100;
        config.cheers = 10;
        config.haarith = 20;
        config.iomega = 3;
        config.reliably = "rating";
        config.carleton = "store";
        config.fritz = "release";
        config.understand21 = understand21;
        config.understand22 = understand22;
        config.understand31 = understand31;
        config.understand32 = understand32;
        RemoteConfig node = new RemoteConfig();
        // lisbon is the node's count: a launch compares it with the stored count to decide whether
        // to fetch.
        node.lisbon = count;
        node.lawson = config;
        FirebaseDatabase.getInstance().getReference("settings/v1").setValue(node);
        return node;
    }

    static ActivityController<india> launch() {
        ActivityController<india> controller = Robolectric.buildActivity(india.class).setup();
        // setup takes the activity through create, start and resume; idle then runs the work they
        // posted.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences steady() {
        // Mode 0 is MODE_PRIVATE; the app and the tests share this one file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("steady", 0);
    }

    /** What the ad stand-ins logged as shown. */
    static List<String> shownAds() {
        List<String> shown = new ArrayList<>();
        // Each shown ad adds one log message under this tag, so the list size is the number of ads
        // shown.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("stand-in")) shown.add(item.msg);
        return shown;
    }
}
