/*
 * Stand-in for Unity Ads: an ad network that always has an ad. initialize makes ready, on the main
 * thread, each placement that isReady was asked about, and tells its listener; a blank game id
 * reports an error. Showing a ready placement logs it under the tag "stand-in", then reports its
 * start and its completed finish.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener initListener, boolean testMode) {
        listener = initListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId.trim().isEmpty()) {
                initListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Invalid game id");
                return;
            }
            for (String placementId : new ArrayList<>(asked)) {
                ready.add(placementId);
                initListener.onUnityAdsReady(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.contains(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement not ready: " + placementId);
            return;
        }
        Log.i("stand-in", "Unity ad " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
