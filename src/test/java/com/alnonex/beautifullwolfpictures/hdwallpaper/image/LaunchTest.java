/*
 * Covers how the india launch reconciles the remote settings node with the local copy in the
 * "steady" preferences. The cases are: pushing a default node when none exists, fetching and
 * applying a node whose count differs, leaving count 999 unfetched, and using the local config
 * offline. It also covers showing no ad for a debug config, a zero brent or a short slot.
 * "seminars" holds the stored count and "consist" holds the config as Gson JSON.
 */
package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {
    @Test
    public void launchReadsSettingsFillsGalleryAndStoresDefaultConfig() {
        india activity = launch().get();

        // A fresh launch fills the screen from drawables: "outfits" becomes "drawable", the
        // gallery gets three items and the sign image is set.
        assertEquals("drawable", steady().getString("outfits", null));
        assertEquals(3, ((Gallery) activity.findViewById(R.id.therapy)).getCount());
        assertNotNull(((ImageView) activity.findViewById(R.id.sign)).getDrawable());
        assertEquals(100, steady().getLong("seminars", 0));
        // The stored config round-trips through Gson; with no remote node its slots are empty, so
        // no ad shows.
        AdRecord stored = new Gson().fromJson(steady().getString("consist", ""), AdRecord.class);
        assertEquals(100, stored.brent);
        assertEquals("", stored.understand21);
        assertTrue(shownAds().isEmpty());
    }

    @Test
    public void absentRemoteNodeIsPushedWithThresholdCount() {
        launch();

        // With no node under settings/v1, the launch writes one whose count is 100 and whose
        // config is the stored JSON.
        RemoteConfig pushed = read("settings/v1");
        assertEquals(Long.valueOf(100), pushed.lisbon);
        assertEquals(steady().getString("consist", ""), new Gson().toJson(pushed.lawson));
    }

    @Test
    public void otherRemoteCountIsFetchedStoredAndApplied() {
        RemoteConfig node = remote(5, ADMOB + "0", "", "", "");

        launch();

        assertEquals(5, steady().getLong("seminars", 0));
        // The stored JSON must equal the node's config serialized the same way, which shows it was
        // saved as fetched.
        assertEquals(new Gson().toJson(node.lawson), steady().getString("consist", ""));
        assertEquals(1, shownAds().size());
    }

    @Test
    public void remoteCount999AppliesTheStoredConfigWithoutFetching() {
        // 999 differs from the stored count, yet nothing is fetched: the count stays 100 and the
        // AdMob slot never loads.
        remote(999, ADMOB + "0", "", "", "");

        launch();

        assertEquals(100, steady().getLong("seminars", 0));
        assertTrue(shownAds().isEmpty());
    }

    @Test
    public void offlineLaunchAppliesTheLocalConfigOnlyFromTheThreshold() {
        AdRecord config = remote(5, ADMOB + "0", "", "", "").lawson;
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the launch work offline from the preferences: with
        // "seminars" at 99 nothing shows, and at 100 the stored ad shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        steady().edit().putString("consist", new Gson().toJson(config)).putLong("seminars", 99).commit();
        launch();
        assertTrue(shownAds().isEmpty());

        steady().edit().putLong("seminars", 100).commit();
        launch();
        assertEquals(1, shownAds().size());
    }

    @Test
    public void debugConfigTurnsOnDiagnosticsAndShowsNoAd() {
        remote(5, ADMOB + "0", "", "", "");
        // Overwrites one field of the node after remote wrote it, so fritz reads "debug".
        FirebaseDatabase.getInstance().getReference("settings/v1/lawson/fritz").setValue("debug");

        launch();

        assertTrue(steady().getBoolean("sponsor", false));
        assertTrue(shownAds().isEmpty());
    }

    @Test
    public void configWithNoRandomRoomClearsBudhilAndShowsNoAd() {
        remote(5, ADMOB + "0", "", "", "");
        // A brent of 0 makes the launch store "budhil" as false. The default of true means the
        // check fails if the key was never written.
        FirebaseDatabase.getInstance().getReference("settings/v1/lawson/brent").setValue(0);

        launch();

        assertFalse(steady().getBoolean("budhil", true));
        assertTrue(shownAds().isEmpty());
    }

    @Test
    public void shortAdSlotShowsNoAd() {
        // Three fields instead of eight leave AdSlot empty, so no ad loads.
        remote(5, "admob,ca-app-pub-1/2,5", "", "", "");

        launch();

        assertTrue(shownAds().isEmpty());
    }

    private static RemoteConfig read(String path) {
        // A one-element array lets the anonymous listener hand out the value. idle delivers the
        // callback before returning, and a missing node yields null.
        final RemoteConfig[] value = new RemoteConfig[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(RemoteConfig.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }
}
