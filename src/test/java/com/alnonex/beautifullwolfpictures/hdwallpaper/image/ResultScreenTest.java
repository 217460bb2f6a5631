/*
 * Exercises the sucked result screen. It checks the screen's texts taken from the "steady"
 * preferences, the presented and paradigm buttons, and the heart button's choice among the store
 * app, the web store page, a configured link and smaller. It also checks onResume's choice to stay
 * open or close, based on the "sword" marker. Most tests launch india first so that the
 * preferences and config exist, then build sucked directly instead of through a click.
 */
package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class ResultScreenTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resultScreenShowsItsTextsAndPresentedCloses() {
        // Launches and clicks kanvar first, so sucked starts from the state the wallpaper action
        // leaves.
        launch().get().findViewById(R.id.kanvar).performClick();
        sucked screen = Robolectric.buildActivity(sucked.class).setup().get();

        assertEquals(steady().getString("whales", null), text(screen, R.id.gives));
        assertEquals(steady().getString("dame", null), text(screen, R.id.chetan));
        assertEquals(steady().getString("newspaper", null), text(screen, R.id.campers));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.declared).getVisibility());
        screen.findViewById(R.id.presented).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultScreenShowsItsDirectAdAndParadigmItsPreloadedOne() {
        // understand31 is the screen's direct slot: it shows on creation and switches the campers
        // text to the "expedition" value.
        remote(5, "", "", ADMOB + "0", "");
        launch();
        sucked screen = Robolectric.buildActivity(sucked.class).setup().get();
        idle();
        AdsTest.assertShown(ADMOB);
        assertEquals(steady().getString("expedition", null), text(screen, R.id.campers));

        ShadowLog.clear();
        // Count 6 makes this launch fetch again. understand32 only preloads, so nothing shows
        // until paradigm is clicked, and the screen stays open after that click.
        remote(6, "", "", "", UNITY + "0");
        launch();
        screen = Robolectric.buildActivity(sucked.class).setup().get();
        idle();
        assertTrue(shownAds().isEmpty());
        screen.findViewById(R.id.paradigm).performClick();
        AdsTest.assertShown(UNITY);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paradigmClosesTheScreenWhenNoAdIsDue() {
        launch();
        sucked screen = Robolectric.buildActivity(sucked.class).setup().get();

        screen.findViewById(R.id.paradigm).performClick();

        // With no ad due, paradigm just finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void heartOpensTheStorePageThenTheConfiguredLinkOrSmaller() {
        launch();
        // The store URI is the "glasses" prefix plus the package name. A ResolveInfo from the
        // "spurs" package makes that URI resolve to a store activity.
        String store = steady().getString("glasses", null) + app.getPackageName();
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.name = "StorePage";
        storeApp.activityInfo.applicationInfo = new ApplicationInfo();
        storeApp.activityInfo.applicationInfo.packageName = steady().getString("spurs", null);
        storeApp.activityInfo.packageName = storeApp.activityInfo.applicationInfo.packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), storeApp);
        sucked screen = Robolectric.buildActivity(sucked.class).setup().get();

        screen.findViewById(R.id.heart).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(store, opened.getDataString());
        assertEquals("StorePage", opened.getComponent().getClassName());
        // The first click opens the store activity and counts once under "teaching".
        assertEquals(1, steady().getLong("teaching", 0));

        // A second click with the same config opens smaller instead.
        screen.findViewById(R.id.heart).performClick();
        assertEquals(smaller.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Setting carleton to the "genus" value turns the heart into a link: "prompts" plus
        // "honorary", started with NEW_TASK. The click also sets "sword" to the "acoustics" value.
        AdRecord config = new Gson().fromJson(steady().getString("consist", null), AdRecord.class);
        config.carleton = steady().getString("genus", null);
        steady().edit().putString("consist", new Gson().toJson(config)).commit();
        screen = Robolectric.buildActivity(sucked.class).setup().get();
        screen.findViewById(R.id.heart).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(steady().getString("prompts", null) + steady().getString("honorary", null), link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(steady().getString("acoustics", null), steady().getString("sword", null));
    }

    @Test
    public void heartFallsBackToTheWebStorePageWithoutTheStoreApp() {
        launch();
        // With no store activity registered, the heart opens the "cozy" web URL plus the package
        // name.
        sucked screen = Robolectric.buildActivity(sucked.class).setup().get();

        screen.findViewById(R.id.heart).performClick();

        assertEquals(steady().getString("cozy", null) + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void onResumeKeepsOrClosesTheScreenByTheSwordMarker() {
        launch();
        ActivityController<sucked> controller = Robolectric.buildActivity(sucked.class).setup();

        // With the launch's default marker, a resume keeps the screen open.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        // sword at the "mutation" value, with placementKey at the "atlanta" value, still keeps it
        // open; sword at "acoustics" closes it on the next resume.
        steady().edit().putString("sword", steady().getString("mutation", null)).commit();
        AdHelper.placementKey = steady().getString("atlanta", null);
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        steady().edit().putString("sword", steady().getString("acoustics", null)).commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    private static String text(sucked screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
