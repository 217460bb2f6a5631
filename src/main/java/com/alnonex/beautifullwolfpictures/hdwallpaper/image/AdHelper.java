/*
 * Loads and shows interstitial ads from one of three networks (AdMob, Facebook Audience Network or
 * Unity Ads), taking the branch whose stored network name equals the value given to setAdNetwork.
 * init must run first, because it reads those names, the request code and the dash separator from
 * the "steady" preferences file that every method shares; setAdNetwork must run before any load or
 * show. loadAd fills the primary slot and shows the ad as soon as it loads, while preloadAd fills
 * a second slot that waits for isAdReady and showAd. A show can pass through the hoover activity
 * first, whose result comes back through onActivityResult to showLoadedAd. Daily show and click
 * counters are kept in the same preferences, under keys built from the day stamp and a caller key.
 */
package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/*
 * Helper class to show and load interstitial ads
 */
public class AdHelper {
    /**
     * Caller key of the ad loaded by loadAd; the click callbacks read it when they fire, so a
     * later loadAd changes which counter a pending click is added to.
     */
    public static String adKey;
    /**
     * Written by both loadAd and preloadAd with their caller key.
     */
    public static String lastAdKey;
    /**
     * Holds the caller key of the preloaded ad, not an ad unit id; preloadAd's parameter of the
     * same name shadows it, which is why that method writes AdHelper.adId.
     */
    public static String adId;
    /**
     * Unity game and placement ids split from the loadAd id; the Alt pair below holds the same for
     * preloadAd, so the two slots never overwrite each other.
     */
    public static String unityGameId = "";
    public static String unityPlacementId = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";
    /**
     * Key last passed to showAd or showAdAndReward.
     */
    public static String placementKey;

    /**
     * Raised by every loadAd and preloadAd call and only tested against zero in isAdReady, so it
     * just tells whether some load was ever started.
     */
    private static int loadAttempts = 0;
    /**
     * Re-read from the activity at the start of most methods; showLoadedAd and the ad callbacks
     * use whichever instance was stored last.
     */
    private static SharedPreferences prefs;
    private static String errorSuffix;
    private static String adNetwork;
    private static String subtleValue;
    private static String unityNetwork;
    private static String admobNetwork;
    private static String facebookNetwork;
    /**
     * Set to "-" by init; the date-keyed methods strip it from the day stamp, so they need init to
     * have run.
     */
    private static String dash;
    private static String emptyString;
    /**
     * Request code for the hoover activity, parsed in init; onActivityResult ignores results
     * carrying any other code.
     */
    private static int requestCode;

    /**
     * Second slot, filled by preloadAd; isAdReady and showAd (through showLoadedAd with directShow
     * false) use the Other and Alt fields, while loadAd uses the plain ones.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitialOther;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitialOther;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static AdRequest adRequest;
    /**
     * Set by showAd and used for the toasts of showAd and showLoadedAd.
     */
    private static Context applicationContext;
    private static Context appContext;
    private static Activity currentActivity; // activity that loaded the ads
    private static Activity sourceActivity; // activity that asked to show the ad
    /**
     * Chooses the slot in showLoadedAd: true after showAdAndReward (primary slot), false after
     * showAd (preloaded slot). It is one shared flag, so the last show call decides.
     */
    private static boolean directShow;

    /**
     * Lowercases the setting, but the stored network names are compared with equals exactly as
     * read, so only a stored name in lowercase can match.
     */
    public static void setAdNetwork(String adNetworkSetting) {
        adNetwork = adNetworkSetting.toLowerCase();
    }

    /*
     * initialize
     */
    public static void init(Activity activity) {
        // The body runs only while facebookNetwork is still null; after the first call it holds a
        // string (the empty default at worst), so later calls do nothing.
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
            loadAttempts = 0;
            emptyString = "";
            // Each missing preference falls back to the empty string; if all three network names
            // are missing they are all empty, and an empty adNetwork then matches the AdMob branch
            // first.
            errorSuffix = prefs.getString("karaoke", emptyString);
            subtleValue = prefs.getString("subtle", emptyString);
            facebookNetwork = prefs.getString("voluntary", emptyString);
            admobNetwork = prefs.getString("brandon", emptyString);
            unityNetwork = prefs.getString("transplant", emptyString);
            // The stored value is parsed, falling back to the "subtle" value; if neither is a
            // decimal integer, parseInt throws NumberFormatException out of init after the network
            // names have already been set.
            requestCode = Integer.parseInt(prefs.getString("mahabala", subtleValue));
            dash = "-";
        }
    }

    /*
     * get today's show count for the given key
     */
    public static long getCustomerCount(Activity activity, String it) {
        // java.sql.Date prints as yyyy-mm-dd, and dropping the dashes gives a yyyymmdd day stamp,
        // so every day starts fresh counters. This reads the show counter written by showAd and
        // showAdAndReward and returns 0 if there were no shows today; a null dash (init not run)
        // makes replace throw NullPointerException.
        String keyString = "customers" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + it;
        prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
        return prefs.getLong(keyString, 0);
    }

    /*
     * get today's click count for the given key
     */
    public static long getAutomationCount(Activity activity, String it) {
        // Reads the click counter that the ad listeners write under "automation" with the same day
        // stamp; returns 0 if there were no clicks today.
        String keyString = "automation" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + it;
        prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
        return prefs.getLong(keyString, 0);
    }

    /*
     * counts this call; true once past the threshold, on every skip-th call, while under max
     */
    public static Boolean shouldShowAd(Activity activity, String key, Long threshold, Long skip, Long max) {
        prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // The call count is stored before the test, so every call counts, whether or not it
        // returns true.
        Long count = prefs.getLong("nadish" + key, 0);
        count = count + 1;
        prefsEditor.putLong("nadish" + key, count);
        prefsEditor.apply();
        prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
        // The upper limit is checked against a separate stored count under "housewares" plus key,
        // not against the call count.
        Long subkey = prefs.getLong("housewares" + key, 0);

        // With threshold 2 and skip 3: calls 1 and 2 fail count > threshold; call 3 gives c = 0
        // and returns true; calls 4 and 5 leave remainders 1 and 2; call 6 gives c = 3 and returns
        // true again. skip must not be zero, or the long remainder throws ArithmeticException, and
        // a null argument throws NullPointerException on unboxing.
        Long c = count - threshold - 1;
        if (count > threshold &&
                c % skip == 0 &&
                subkey < max) {
            return true;
        }
        return false;
    }

    /*
     * load an ad
     */
    public static void loadAd(final String adId, final Activity activity, final Long forTime, final String forWhat) {
        // prefs is set before the try so that the catch block can use it.
        prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
        try {
            // currentActivity and appContext are the shared targets of the listeners, isAdReady
            // and showAdAndReward, so they are set before any branch runs.
            currentActivity = activity;
            appContext = activity;
            adKey = forWhat;
            lastAdKey = forWhat;

            loadAttempts += 1;
            // adNetwork must already be set; if it is null, equals throws NullPointerException,
            // which the catch below reports.
            if (adNetwork.equals(admobNetwork)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows right away through showAdAndReward, which counts the show and may
                        // route through hoover before the primary slot appears; forTime and
                        // forWhat are captured from this call.
                        if (admobInterstitial != null) {
                            showAdAndReward(currentActivity, forTime, forWhat);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // Toasts appear only when the "sponsor" preference is true; otherwise
                        // failures go only to standard output.
                        if (prefs.getBoolean("sponsor", false)) {
                            Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // ignore this event
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app from the ad counts as a click on two counters: today
                        // plus adKey, and today plus the "ample" suffix, so each click raises
                        // both. With adKey "home", one click adds 1 to automation<yyyymmdd>home.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        long count;

                        String todayDate = new Date(System.currentTimeMillis()).toString();
                        String adsKey = "automation" + todayDate.replace(dash, emptyString) + adKey;
                        count = prefs.getLong(adsKey, 0);
                        prefsEditor.putLong(adsKey, count + 1);

                        String custsKey = "automation" + todayDate.replace(dash, emptyString) +
                                prefs.getString("ample", emptyString);
                        count = prefs.getLong(custsKey, 0);
                        prefsEditor.putLong(custsKey, count + 1);

                        prefsEditor.apply();
                        // Reloads prefs from currentActivity, the activity of the latest load,
                        // which need not be the one that built this listener.
                        prefs = currentActivity.getSharedPreferences("steady", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                        // ignore this event
                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        System.out.println(adError.getErrorMessage());

                        if (prefs.getBoolean("sponsor", false)) {
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        if (facebookInterstitial != null) {
                            // This path calls show directly, not through showAdAndReward, so no
                            // show counters are added and hoover is never used.
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        // A click raises the same two counters as the AdMob path does when the
                        // user leaves the app.
                        long count;

                        String todayDate = new Date(System.currentTimeMillis()).toString();
                        String adsKey = "automation" + todayDate.replace(dash, emptyString) + adKey;
                        count = prefs.getLong(adsKey, 0);
                        prefsEditor.putLong(adsKey, count + 1);

                        String custsKey = "automation" + todayDate.replace(dash, emptyString) +
                                prefs.getString("ample", emptyString);
                        count = prefs.getLong(custsKey, 0);
                        prefsEditor.putLong(custsKey, count + 1);

                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("steady", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // ignore
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // ignore
                    }
                });
                facebookInterstitial.loadAd();
            } else if (adNetwork.equals(unityNetwork)) {
                // The id must have the form game#placement: "g1#p1" gives game "g1" and placement
                // "p1", while any other number of parts leaves both empty and nothing is
                // requested.
                String[] myStrings = adId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (myStrings.length == 2) {
                    unityGameId = myStrings[0];
                    unityPlacementId = myStrings[1];
                    // If the placement is already ready, initialize is skipped and nothing in this
                    // call shows it.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity, unityGameId,
                                new IUnityAdsListener() {

                                    public void onUnityAdsReady(String zoneID) {
                                        // Readiness is reported per placement, so only the
                                        // placement requested here is shown.
                                        if (zoneID.equals(unityPlacementId)) {
                                            UnityAds.show(currentActivity, unityPlacementId);
                                        }
                                    }

                                    public void onUnityAdsStart(String zoneID) {
                                        // ignore
                                    }

                                    public void onUnityAdsFinish(String zoneID, UnityAds.FinishState result) {
                                        // Both a completed and a failed playback count as a click;
                                        // a skipped one adds nothing.
                                        if (result == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor prefsEditor = prefs.edit();
                                            long count;

                                            String todayDate = new Date(System.currentTimeMillis()).toString();
                                            String adsKey = "automation" + todayDate.replace(dash, emptyString) + adKey;
                                            count = prefs.getLong(adsKey, 0);
                                            prefsEditor.putLong(adsKey, count + 1);

                                            String custsKey = "automation" + todayDate.replace(dash, emptyString) +
                                                    prefs.getString("ample", emptyString);
                                            count = prefs.getLong(custsKey, 0);
                                            prefsEditor.putLong(custsKey, count + 1);

                                            prefsEditor.apply();
                                            prefs = currentActivity.getSharedPreferences("steady", Context.MODE_PRIVATE);
                                        } else if (result == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor prefsEditor = prefs.edit();
                                            long count;

                                            String todayDate = new Date(System.currentTimeMillis()).toString();
                                            String adsKey = "automation" + todayDate.replace(dash, emptyString) + adKey;
                                            count = prefs.getLong(adsKey, 0);
                                            prefsEditor.putLong(adsKey, count + 1);

                                            String custsKey = "automation" + todayDate.replace(dash, emptyString) +
                                                    prefs.getString("ample", emptyString);
                                            count = prefs.getLong(custsKey, 0);
                                            prefsEditor.putLong(custsKey, count + 1);

                                            prefsEditor.apply();
                                            prefs = currentActivity.getSharedPreferences("steady", Context.MODE_PRIVATE);
                                        }
                                    }

                                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                        System.out.println(message);
                                        if (prefs.getBoolean("sponsor", false)) {
                                            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                },
                                prefs.getBoolean("sponsor", false));
                    }
                }
            } else {
                // No network name matched; the toast text comes from the "turning" preference.
                if (prefs.getBoolean("sponsor", false)) {
                    Toast.makeText(appContext, prefs.getString("turning", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // Exceptions from any branch, including a null adNetwork, are only printed and, with
            // "sponsor" set, toasted; loadAd never passes them on.
            System.out.println(ex.getMessage());
            if (prefs.getBoolean("sponsor", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * preload the next ad
     */
    public static void preloadAd(String adId, final Activity activity, String forWhat) {
        prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            appContext = activity;

            AdHelper.adId = forWhat;
            lastAdKey = forWhat;
            // Counts toward the same loadAttempts as loadAd.
            loadAttempts += 1;
            if (adNetwork.equals(admobNetwork)) {
                admobInterstitialOther = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitialOther.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                // Unlike loadAd's listener, this one does not show the ad on load, and it counts
                // clicks under AdHelper.adId.
                admobInterstitialOther.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // ignore this event
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("pledge", errorCode + errorSuffix);
                        if (prefs.getBoolean("sponsor", false)) {
                            Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // ignore this event
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        long count;

                        String todayDate = new Date(System.currentTimeMillis()).toString();
                        // Same two click counters as loadAd, keyed by the preloaded caller key.
                        String adsKey = "automation" + todayDate.replace(dash, emptyString) + AdHelper.adId;
                        count = prefs.getLong(adsKey, 0);
                        prefsEditor.putLong(adsKey, count + 1);

                        String custsKey = "automation" + todayDate.replace(dash, emptyString) +
                                prefs.getString("ample", emptyString);
                        count = prefs.getLong(custsKey, 0);
                        prefsEditor.putLong(custsKey, count + 1);

                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("steady", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                        // ignore this event
                    }
                });
                admobInterstitialOther.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {
                facebookInterstitialOther = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitialOther.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("pledge", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("sponsor", false)) {
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        // ignore event
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        long count;

                        String todayDate = new Date(System.currentTimeMillis()).toString();
                        String adsKey = "automation" + todayDate.replace(dash, emptyString) + AdHelper.adId;
                        count = prefs.getLong(adsKey, 0);
                        prefsEditor.putLong(adsKey, count + 1);

                        String custsKey = "automation" + todayDate.replace(dash, emptyString) +
                                prefs.getString("ample", emptyString);
                        count = prefs.getLong(custsKey, 0);
                        prefsEditor.putLong(custsKey, count + 1);

                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("steady", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // ignore
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // ignore
                    }
                });
                facebookInterstitialOther.loadAd();
            } else if (adNetwork.equals(unityNetwork)) {
                // Same game#placement split as loadAd, but into the Alt fields, so a preload
                // leaves the primary Unity ids alone.
                String[] myStrings = adId.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if (myStrings.length == 2) {
                    unityGameIdAlt = myStrings[0];
                    unityPlacementIdAlt = myStrings[1];
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(currentActivity, unityGameIdAlt,
                                new IUnityAdsListener() {

                                    // Nothing is shown on readiness; isAdReady later asks
                                    // UnityAds.isReady about the Alt placement.
                                    public void onUnityAdsReady(String zoneID) {
                                        //nothing
                                    }

                                    public void onUnityAdsStart(String zoneID) {
                                        // ignore
                                    }

                                    public void onUnityAdsFinish(String zoneID, UnityAds.FinishState result) {
                                        // Completed and failed playbacks are counted as in loadAd,
                                        // under the preloaded caller key.
                                        if (result == UnityAds.FinishState.COMPLETED) {
                                            SharedPreferences.Editor prefsEditor = prefs.edit();
                                            long count;

                                            String todayDate = new Date(System.currentTimeMillis()).toString();
                                            String adsKey = "automation" + todayDate.replace(dash, emptyString) + AdHelper.adId;
                                            count = prefs.getLong(adsKey, 0);
                                            prefsEditor.putLong(adsKey, count + 1);

                                            String custsKey = "automation" + todayDate.replace(dash, emptyString) +
                                                    prefs.getString("ample", emptyString);
                                            count = prefs.getLong(custsKey, 0);
                                            prefsEditor.putLong(custsKey, count + 1);

                                            prefsEditor.apply();
                                            prefs = currentActivity.getSharedPreferences("steady", Context.MODE_PRIVATE);
                                        } else if (result == UnityAds.FinishState.ERROR) {
                                            SharedPreferences.Editor prefsEditor = prefs.edit();
                                            long count;

                                            String todayDate = new Date(System.currentTimeMillis()).toString();
                                            String adsKey = "automation" + todayDate.replace(dash, emptyString) + AdHelper.adId;
                                            count = prefs.getLong(adsKey, 0);
                                            prefsEditor.putLong(adsKey, count + 1);

                                            String custsKey = "automation" + todayDate.replace(dash, emptyString) +
                                                    prefs.getString("ample", emptyString);
                                            count = prefs.getLong(custsKey, 0);
                                            prefsEditor.putLong(custsKey, count + 1);

                                            prefsEditor.apply();
                                            prefs = currentActivity.getSharedPreferences("steady", Context.MODE_PRIVATE);
                                        }
                                    }

                                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                        System.out.println(message);
                                        if (prefs.getBoolean("sponsor", false)) {
                                            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                },
                          prefs.getBoolean("sponsor", false));
                    }
                }
            } else {
                if (prefs.getBoolean("sponsor", false)) {
                    // Same "turning" message as in loadAd, read fresh from the preferences of
                    // appContext.
                    Toast.makeText(appContext, appContext.getSharedPreferences("steady", Context.MODE_PRIVATE)
                            .getString("turning", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("pledge", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("sponsor", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * is an ad ready
     */
    public static boolean isAdReady(Activity activity) {
        // Ready only if some load ran from an activity of the same class as the caller, compared
        // by local class name.
        if (currentActivity == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {
            // No load or preload has been started yet, so no slot can hold an ad.
            if (loadAttempts == 0) {
                return false;
            }

            // Only the preloaded slot is checked; an ad from loadAd never makes this true.
            if (adNetwork.equals(admobNetwork)) {
                if (admobInterstitialOther == null) {
                    return false;
                } else {
                    return admobInterstitialOther.isLoaded();
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (facebookInterstitialOther == null) {
                    return false;
                } else {
                    return facebookInterstitialOther.isAdLoaded();
                }
            } else if (adNetwork.equals(unityNetwork)) {
                // For Unity, readiness is whatever Unity reports for the preloaded placement; an
                // empty placement from a malformed id is passed on as it is.
                return UnityAds.isReady(unityPlacementIdAlt);
            } else {
                if (prefs.getBoolean("sponsor", false)) {
                    Toast.makeText(activity, prefs.getString("turning", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception ex) {
            Log.e("pledge", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("sponsor", false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /*
     * show the preloaded ad, optionally after the hoover screen
     */
    public static void showAd(Activity activity, long forTime, String forWhat) {
        prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
        // Cleared first, so showLoadedAd picks the preloaded slot even when this method returns
        // early.
        directShow = false;
        try {
            sourceActivity = activity;
            applicationContext = activity.getApplicationContext();
            // currentActivity must be non-null, since a null one throws NullPointerException here,
            // which the catch handles. A caller of a different class gets the "triple" message,
            // and nothing is counted or shown.
            if (!currentActivity.getLocalClassName().equals(sourceActivity.getLocalClassName())) {
                if (prefs.getBoolean("sponsor", false)) {
                    Toast.makeText(applicationContext, prefs.getString("triple", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            placementKey = forWhat;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            long count;

            String todayDate = new Date(System.currentTimeMillis()).toString();
            // The show is counted before it happens, on two counters: today plus forWhat, and
            // today plus the "ample" suffix; getCustomerCount reads them back.
            String adsKey = "customers" + todayDate.replace(dash, emptyString) + forWhat;
            count = prefs.getLong(adsKey, 0);
            prefsEditor.putLong(adsKey, count + 1);

            String custsKey = "customers" + todayDate.replace(dash, emptyString) +
                    prefs.getString("ample", emptyString);
            count = prefs.getLong(custsKey, 0);
            prefsEditor.putLong(custsKey, count + 1);

            prefsEditor.apply();
            prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
            // A nonzero forTime goes to hoover under "aesthetic", and the ad appears only if
            // hoover ends with RESULT_OK and its result reaches onActivityResult; zero shows the
            // ad at once.
            if (forTime != 0) {
                // start hoover first; the ad is shown when it returns
                Intent hooverIntent = new Intent(applicationContext, hoover.class);
                hooverIntent.putExtra("aesthetic", forTime);
                hooverIntent.putExtra("apparajito", prefs.getString("apparajito", emptyString));
                // Started from the caller's activity, so that activity's onActivityResult receives
                // the result.
                sourceActivity.startActivityForResult(hooverIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception ex) {
            Log.e("pledge", ex.getMessage() + errorSuffix);
            if (prefs.getBoolean("sponsor", false)) {
                Toast.makeText(applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * show the ad loaded by loadAd, optionally after the hoover screen
     */
    public static void showAdAndReward(Activity activity, long forTime, String forWhat) {
        prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
        // Set to true so that showLoadedAd shows the primary slot filled by loadAd.
        directShow = true;
        try {
            placementKey = forWhat;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            long count;

            String todayDate = new Date(System.currentTimeMillis()).toString();
            String adsKey = "customers" + todayDate.replace(dash, emptyString) + forWhat;
            count = prefs.getLong(adsKey, 0);
            prefsEditor.putLong(adsKey, count + 1);

            String custsKey = "customers" + todayDate.replace(dash, emptyString) +
                    prefs.getString("ample", emptyString);
            count = prefs.getLong(custsKey, 0);
            prefsEditor.putLong(custsKey, count + 1);

            prefsEditor.apply();
            prefs = activity.getSharedPreferences("steady", Context.MODE_PRIVATE);
            if (forTime != 0) {
                // Before hoover starts, "sword" gets the "baltimore" value; showLoadedAd
                // overwrites it with the "mutation" value just before showing.
                prefs.edit().putString("sword", prefs.getString("baltimore", emptyString)).apply();

                // start hoover first; the ad is shown when it returns
                Intent hooverIntent = new Intent(appContext, hoover.class);
                hooverIntent.putExtra("aesthetic", forTime);
                hooverIntent.putExtra("apparajito", prefs.getString("apparajito", emptyString));
                // Uses appContext and currentActivity from loadAd rather than the activity
                // parameter; onAdLoaded passes currentActivity, so they match on that path.
                currentActivity.startActivityForResult(hooverIntent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception ex) {
            // Unlike showAd, failures here are not logged, only toasted when "sponsor" is set.
            if (prefs.getBoolean("sponsor", false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * cleanup ads
     */
    public static void destroyAd(Activity activity) {
        try {
            // adNetwork is still null if setAdNetwork was never called, and then nothing is done.
            if (adNetwork != null) {
                if (adNetwork.equals(admobNetwork)) {
                    // AdMob interstitials are released only by clearing the references.
                    if (admobInterstitialOther != null) {
                        admobInterstitialOther = null;
                    }

                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookInterstitialOther != null) {
                        // Facebook ads are destroyed, but the fields keep pointing at the objects.
                        facebookInterstitialOther.destroy();
                    }

                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (adNetwork.equals(unityNetwork)) {
                    // nothing
                } else {
                    // prefs must already have been set by an earlier call, since this method never
                    // reads it.
                    if (prefs.getBoolean("sponsor", false)) {
                        Toast.makeText(activity, prefs.getString("turning", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("pledge", ex.getMessage());
            if (prefs.getBoolean("sponsor", false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * hoover returned here; show the ad now
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only when the host activity forwards its result here; any other request code, or
        // any result other than RESULT_OK, shows nothing.
        if (requestCode == AdHelper.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /*
     * show the loaded ad
     */
    static void showLoadedAd() {
        try {
            // The "mutation" value is written to "sword" just before each show.
            String comment = prefs.getString("mutation", emptyString);
            if (adNetwork.equals(admobNetwork)) {
                // directShow comes from the last showAd or showAdAndReward call.
                if (directShow) {
                if (admobInterstitial != null) {
                    prefs.edit().putString("sword", comment).apply();
                    admobInterstitial.show();
                }
                } else {
                    if (admobInterstitialOther != null) {
                        prefs.edit().putString("sword", comment).apply();
                        admobInterstitialOther.show();
                    }
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (directShow) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("sword", comment).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialOther != null) {
                        prefs.edit().putString("sword", comment).apply();
                        facebookInterstitialOther.show();
                    }
                }
            } else if (adNetwork.equals(unityNetwork)) {
                // Unity shows without a readiness check; an empty placement id from a malformed
                // adId is passed on as it is.
                if (directShow) {
                    prefs.edit().putString("sword", comment).apply();
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("sword", comment).apply();
                    UnityAds.show(currentActivity, unityPlacementIdAlt);
                }
            } else {
                if (prefs.getBoolean("sponsor", false)) {
                    Toast.makeText(applicationContext, prefs.getString("turning", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            // showLoadedAd reads prefs and adNetwork without setting them, so earlier calls must
            // have set both.
            Log.e("pledge", ex.getMessage());
            if (prefs.getBoolean("sponsor", false)) {
                Toast.makeText(applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
