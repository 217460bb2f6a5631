/*
 * Stand-in for Facebook Audience Network: an ad network that always has an ad. Loading reports on
 * the main thread; a blank placement id reports an error. Showing logs the ad under the tag
 * "stand-in" and reports it displayed; a shown or destroyed ad is used up.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (placementId.trim().isEmpty()) {
                listener.onError(this, new AdError("Invalid placement id"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("stand-in", "Facebook interstitial " + placementId);
        listener.onInterstitialDisplayed(this);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
