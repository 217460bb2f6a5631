/*
 * Runs the app once the way a device launcher would and prints a text picture of its first screen.
 * It resolves the launcher activity from the manifest instead of naming a class, builds it and
 * idles the main looper. It then walks the view tree, printing each visible view that has an app
 * resource id, followed by the toasts, the started activities and the size of the "steady"
 * preferences. Nothing is asserted; the output is there to read.
 */
package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the manifest's launcher activity under Robolectric, the app's host here,
 * and prints what its screen shows. Left out of the test run; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // AsyncTasks run inline, so their results appear before anything is printed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first match; with no launcher activity, get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app, info.activityInfo.name);
        // asSubclass throws ClassCastException at once if the resolved class is not an Activity.
        Class<? extends Activity> launched = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launched, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + info.activityInfo.name);
        print(activity.getWindow().getDecorView(), activity);
        System.out.println("toasts: " + ShadowToast.shownToastCount()
                + (ShadowToast.shownToastCount() > 0 ? ", the latest \"" + ShadowToast.getTextOfLatestToast() + "\"" : ""));
        // Each call removes one intent from the queue, so the loop prints every started activity
        // and stops at null.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + next);
        }
        System.out.println("settings read: " + app.getSharedPreferences("steady", 0).getAll().size() + " entries in \"steady\"");
    }

    private static void print(View view, Activity activity) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Ids above 0x7f000000 lie in the app's own resource package, so framework containers
        // print nothing while their children are still visited.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String line = activity.getResources().getResourceEntryName(view.getId()) + " " + view.getClass().getSimpleName();
            if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
            // A gallery is summarized by its item count and selected position.
            if (view instanceof Gallery) line += " items=" + ((Gallery) view).getCount()
                    + " selected=" + ((Gallery) view).getSelectedItemPosition();
            if (view instanceof ImageView) line += ((ImageView) view).getDrawable() != null ? " shows an image" : " empty";
            System.out.println(line);
        }
        // A gallery's children are adapter views already summarized by its count, so the walk
        // stops there.
        if (view instanceof ViewGroup && !(view instanceof Gallery)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), activity);
        }
    }
}
