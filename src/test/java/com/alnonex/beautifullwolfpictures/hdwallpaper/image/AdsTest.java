package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class AdsTest extends AppTestBase {
    @Test
    public void directAdOfEachNetworkIsShownOnLoadAtLaunch() {
        // All three networks are tested in turn within one test. The count 10 + i changes each
        // round so that each launch fetches the new node, and the log is cleared so that
        // assertShown sees only that round's ad.
        List<String> slots = Arrays.asList(ADMOB, FACEBOOK, UNITY);
        for (int i = 0; i < slots.size(); i++) {
            ShadowLog.clear();
            remote(10 + i, slots.get(i) + "0", "", "", "");
            launch();
            assertShown(slots.get(i));
        }
    }

    @Test
    public void preloadedAdOfEachNetworkIsShownOnGalleryScrolling() {
        List<String> slots = Arrays.asList(ADMOB, FACEBOOK, UNITY);
        for (int i = 0; i < slots.size(); i++) {
            ShadowLog.clear();
            // The slot goes into understand22, so nothing shows at launch; the ad appears only
            // once scroll builds gallery views.
            remote(10 + i, "", slots.get(i) + "0", "", "");
            india activity = launch().get();
            assertTrue(shownAds().isEmpty());
            scroll(activity);
            assertShown(slots.get(i));
        }
    }

    @Test
    public void adWaitsForHooverAndShowsWhenItReturns() {
        // A wait of 500 ms makes the launch start hoover for a result instead of showing the ad
        // directly.
        remote(5, ADMOB + "500", "", "", "");
        india activity = launch().get();
        assertTrue(shownAds().isEmpty());

        Activity waiting = finishHoover(activity, true);

        TextView text = (TextView) ((ViewGroup) waiting.findViewById(android.R.id.content)).getChildAt(0);
        // hoover's only view is a TextView holding its "apparajito" extra, which must match the
        // "offshore" preference; only after the result comes back is one ad shown.
        assertEquals(steady().getString("offshore", null), text.getText().toString());
        assertEquals(1, shownAds().size());
    }

    @Test
    public void hooverLeftEarlyShowsNoAd() {
        remote(5, "", FACEBOOK + "500", "", "");
        india activity = launch().get();
        scroll(activity);

        // The back press finishes hoover before its delayed callback runs, so the result stays
        // RESULT_CANCELED and the ad is dropped.
        finishHoover(activity, false);

        assertTrue(shownAds().isEmpty());
    }

    @Test
    public void adReadyOnlyAfterAPreloadAndOnlyForTheLoadingScreen() {
        remote(5, "", ADMOB + "0", "", "");
        // The activity is only created and the main looper has not run, so no preload has finished
        // and the first readiness check is false.
        india activity = Robolectric.buildActivity(india.class).create().get();
        assertFalse(AdHelper.isAdReady(activity));
        idle();

        assertTrue(AdHelper.isAdReady(activity));
        // Readiness is tied to the india screen: a sucked activity reports false even after the ad
        // has loaded.
        assertFalse(AdHelper.isAdReady(Robolectric.buildActivity(sucked.class).create().get()));
    }

    @Test
    public void readinessCheckLeavesAWaitingDirectUnityAdToShow() {
        india activity = Robolectric.buildActivity(india.class).create().get();
        // The network and load are set directly, with wait 0 and placement "launch", bypassing the
        // remote config.
        AdHelper.setAdNetwork("unity");
        AdHelper.loadAd("game1#place1", activity, 0L, "launch");
        // The readiness check must neither consume nor cancel this direct load: after idle, the
        // Unity ad still shows exactly once.
        assertFalse(AdHelper.isAdReady(activity));
        idle();

        assertEquals(Arrays.asList("Unity ad place1"), shownAds());
    }

    @Test
    public void shouldShowAdPacesByThresholdSkipAndCap() {
        Activity activity = launch().get();
        StringBuilder shown = new StringBuilder();
        // Over nine calls with 2, 3 and 101 for the "pace" key, only calls 3, 6 and 9 return true,
        // which builds "369".
        for (int call = 1; call <= 9; call++) {
            if (AdHelper.shouldShowAd(activity, "pace", 2L, 3L, 101L)) shown.append(call);
        }
        assertEquals("369", shown.toString());

        // With "housewarespace" stored as 7 and 7 passed as the last argument, the call returns
        // false even though the first two numbers are 0 and 1.
        steady().edit().putLong("housewarespace", 7).commit();
        assertFalse(AdHelper.shouldShowAd(activity, "pace", 0L, 1L, 7L));
    }

    @Test
    public void countersAreKeptByDayAndPlacementWithATotal() {
        // The Unity slot is direct at launch and the AdMob slot is preloaded for the gallery, so
        // each placement counts exactly one ad.
        remote(5, UNITY + "0", ADMOB + "0", "", "");
        india activity = launch().get();
        scroll(activity);

        // java.sql.Date.toString gives yyyy-mm-dd; stripping the dashes gives the yyyymmdd day
        // that forms part of the counter key.
        String today = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        // The raw key is "customers" + day + placement. getCustomerCount reads the same count by
        // placement, and also by "total".
        assertEquals(1, steady().getLong("customers" + today + "gallery", 0));
        assertEquals(1, AdHelper.getCustomerCount(activity, "gallery"));
        assertEquals(1, AdHelper.getCustomerCount(activity, "total"));
        assertEquals(1, AdHelper.getAutomationCount(activity, "launch"));
        assertEquals(1, AdHelper.getAutomationCount(activity, "total"));
    }

    /** Exactly one ad was shown, and by the slot's network. */
    static void assertShown(String slot) {
        assertEquals(1, shownAds().size());
        // Matches the network by prefix: the slot text before its first comma, such as "unity", is
        // checked against the lower-cased log message, such as "unity ad place1".
        assertTrue(shownAds().get(0).toLowerCase().startsWith(slot.substring(0, slot.indexOf(','))));
    }

    private static void scroll(india activity) {
        Gallery gallery = activity.findViewById(R.id.therapy);
        // Sixteen getView calls stand in for scrolling, since building gallery views is what
        // triggers the preloaded ad. The idle then lets the ad's callbacks run.
        for (int i = 0; i < 16; i++) gallery.getAdapter().getView(0, null, gallery);
        idle();
    }

    /** Runs the waiting screen that the activity started, to its end or left early. */
    private static Activity finishHoover(Activity activity, boolean wait) {
        // The launch must have started hoover for a result; its intent carries the text and delay
        // extras.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(hoover.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<hoover> controller = Robolectric.buildActivity(hoover.class, started.intent).setup();
        if (wait) {
            // 500 ms of main-looper time reaches the 500 ms wait of these tests' slots, so
            // hoover's delayed RESULT_OK fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        } else {
            controller.get().onBackPressed();
        }
        ShadowActivity waiting = shadowOf(controller.get());
        // The result is handed back to the caller by hand, then idle runs whatever AdHelper posts
        // in response.
        shadowOf(activity).receiveResult(started.intent, waiting.getResultCode(), waiting.getResultIntent());
        idle();
        return controller.get();
    }
}
