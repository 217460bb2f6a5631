/*
 * Builds a prompt screen whose button labels, texts, link prefixes and store package all come from
 * the "steady" preferences. It then uses stored counters and an AdRecord parsed by Gson to decide
 * whether to show a rating bar, load one ad and preload another through AdHelper. Three inner
 * click listeners handle the buttons: one opens a store page, a configured link or the smaller
 * activity; one shows the preloaded ad or finishes; one only finishes. The "sword" preference is a
 * marker shared by onCreate, onResume, onDestroy and the listeners, and onResume reads it on later
 * resumes to decide whether to stay. onCreate must run first, since it fills every field the
 * listeners and onResume read.
 */
package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

/**
 * Fields are filled once in onCreate and then read by onResume and the inner listeners, which
 * reach them either through the outer instance or through their own activity field, both pointing
 * at this same object.
 */
public class sucked extends Activity {
    Button heartButton, paradigmButton;
    int intentFlags;
    /**
     * Counters are copied from long preferences in onCreate; collinsCount and teachingCount are
     * also raised in memory whenever their stored values are raised, so later checks in this
     * instance see the new value without re-reading. resumeCount counts onResume calls for this
     * instance only.
     */
    long collinsCount, coarseCount, bhanudasCount, globallyCount, prasunCount, teachingCount, amazedCount, resumeCount;

    /**
     * Prefixes put in front of a package name or stored path to form VIEW URIs in openStorePage
     * and HeartClickListener.
     */
    String fallbackUrlPrefix;
    String honoraryUrlPrefix;
    String marketUrlPrefix;
    /**
     * Read from the "spurs" key; openStorePage prefers the resolving activity whose package equals
     * this value.
     */
    String ownPackage;
    String wife;
    String walton;
    String reasonable;
    String mutation;
    String story;
    String jnanaprakash;
    String datum;
    String derived;
    String karaoke;
    String swingers;
    String ample;
    String acoustics;
    String placeholder;
    String moderate;
    String genus;
    String baltimore;
    String afterwards;
    String dhananjay;
    String atlanta;
    String bhagirat;
    AdRecord adRecord;
    SharedPreferences prefs;
    /**
     * Shared editor used by the rating branch and HeartClickListener; the local editors in
     * onCreate, onDestroy and onResume shadow it.
     */
    SharedPreferences.Editor editor;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starting at 0 means the first onResume after creation, which follows onCreate directly,
        // skips the marker checks.
        resumeCount = 0;
        adRecord = new AdRecord();

        // Each string field defaults to "" when its key is absent, so the equals comparisons in
        // onResume and the listeners get "" rather than null for a missing key.
        prefs = getSharedPreferences("steady", Context.MODE_PRIVATE);
        afterwards = prefs.getString("afterwards", "");
        atlanta = prefs.getString("atlanta", "");
        jnanaprakash = prefs.getString("jnanaprakash", "");
        baltimore = prefs.getString("baltimore", "");
        mutation = prefs.getString("mutation", "");
        acoustics = prefs.getString("acoustics", "");
        ample = prefs.getString("ample", "");
        bhagirat = prefs.getString("bhagirat", "");
        genus = prefs.getString("genus", "");
        ownPackage = prefs.getString("spurs", "");
        placeholder = "";
        karaoke = prefs.getString("karaoke", "");
        moderate = prefs.getString("moderate", "");
        walton = prefs.getString("walton", "");
        datum = prefs.getString("datum", "");
        wife = prefs.getString("wife", "");
        reasonable = prefs.getString("reasonable", "");
        derived = prefs.getString("derive", "");
        marketUrlPrefix = prefs.getString("glasses", "");
        fallbackUrlPrefix = prefs.getString("cozy", "");
        honoraryUrlPrefix = prefs.getString("prompts", "");
        dhananjay = prefs.getString("dhananjay", "");
        swingers = prefs.getString("swingers", "");
        story = prefs.getString("story", "");
        // Throws NumberFormatException unless the stored "harihar" text, or "swingers" when that
        // key is absent, is a decimal integer. The result is added as flags to the intent opened
        // in HeartClickListener.
        intentFlags = Integer.parseInt(prefs.getString("harihar", swingers));

        SharedPreferences.Editor editor = getSharedPreferences("steady", Context.MODE_PRIVATE).edit();
        // Starting the marker at afterwards means an unchanged marker counts as a match in
        // onResume.
        editor.putString("sword", afterwards);
        editor.apply();

        // Requires "consist" to hold AdRecord JSON, because config fields are read below without a
        // null check on config itself.
        AdRecord config = new Gson().fromJson(prefs.getString("consist", ""), AdRecord.class);
        amazedCount = prefs.getLong("amazed", 0);
        globallyCount = prefs.getLong("globally", 0);
        bhanudasCount = prefs.getLong("bhanudas", 0);
        coarseCount = prefs.getLong("coarse", 0);
        prasunCount = prefs.getLong("prasun", 0);
        teachingCount = prefs.getLong("teaching", 0);
        collinsCount = prefs.getLong("collins", 0);

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.zenith);

        heartButton = findViewById(R.id.heart);
        heartButton.setText(prefs.getString("edi", ""));

        paradigmButton = findViewById(R.id.paradigm);
        paradigmButton.setText(prefs.getString("mukul", ""));

        heartButton.setOnClickListener(new HeartClickListener(this));

        paradigmButton.setOnClickListener(new ParadigmClickListener(this));

        Button presentedButton = findViewById(R.id.presented);
        RatingBar ratingBar = findViewById(R.id.declared);
        // Hidden by default; only the rating branch below makes it visible again.
        ratingBar.setVisibility(View.GONE);
        presentedButton.setOnClickListener(new PresentedClickListener(this));

        if (config.understand31 == null) {
            config.understand31 = "";
        }
        AdHelper.init(this);
        // AdSlot supplies the limits, network, ad id and wait time read in the checks below.
        AdSlot slot = new AdSlot(config.understand31);
        boolean showDirectAd = true;
        // The flag stays true only if all five checks pass: both AdHelper counts for atlanta are
        // under the config limits, "teaching" is 0, "budhil" is set and shouldShowAd succeeds.
        if (AdHelper.getCustomerCount(this, atlanta) >= slot.dailyShowLimit || AdHelper.getAutomationCount(this, atlanta) >= slot.dailyClickLimit || prefs.getLong("teaching", 0) >= 1 || !prefs.getBoolean("budhil", false)|| !AdHelper.shouldShowAd(this, atlanta, slot.threshold, slot.skip, slot.max)) {
            showDirectAd = false;
        }
        // The collinsCount < 5 test, together with the increment below, caps the button-hiding
        // step at five runs across launches, since collins is stored and only grows.
        if (AdHelper.getCustomerCount(this, ample) == 0 && !showDirectAd && teachingCount < 1 && collinsCount < 5) {
            TextView textView = findViewById(R.id.campers);
            textView.setText(prefs.getString("newspaper", ""));

            ratingBar.setVisibility(View.VISIBLE);
            // Re-reads the config so the block below uses understand32. This also replaces the
            // slot built from understand31.
            config = new Gson().fromJson(prefs.getString("consist", ""), AdRecord.class);
            if (config.understand32 == null) {
                config.understand32 = "";
            }

            slot = new AdSlot(config.understand32);
            // Because && binds tighter than ||, this reads as (A && B) || C. For example bhanudas
            // 10, coarse 6, amazed 1, globally 1 gives 16 > 15 and 2 > 1, so C alone makes it true
            // whatever the config says.
            if ((!prefs.getBoolean("budhil", false) || AdHelper.getCustomerCount(this, ample) == 0) && (amazedCount + globallyCount > config.iomega && config.reliably.equals(story)) || (bhanudasCount + coarseCount > 15 && amazedCount + globallyCount > 1)) {
                findViewById(R.id.paradigm).setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.heart).getLayoutParams();
                // Passing 0 clears the ALIGN_PARENT_RIGHT rule so it cannot pull against
                // CENTER_IN_PARENT once the other button is gone.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                findViewById(R.id.heart).setLayoutParams(layoutParams);
                editor = prefs.edit();
                // Adds to the stored value rather than collinsCount so increments build up across
                // launches; the next lines keep the in-memory copy in step.
                editor.putLong("collins", (prefs.getLong("collins", 0)) + 1);
                editor.apply();
                prefs = getSharedPreferences("steady", Context.MODE_PRIVATE);
                collinsCount = collinsCount + 1;
            }

        } else {
            // Fallback text used whenever the rating branch does not run.
            TextView textView = findViewById(R.id.campers);
            textView.setText(prefs.getString("expedition", ""));
        }

        TextView givesText = findViewById(R.id.gives);
        givesText.setText(prefs.getString("whales", ""));

        TextView chetanText = findViewById(R.id.chetan);
        chetanText.setText(prefs.getString("bump", ""));

        // slot here comes from understand31, or from understand32 if the rating branch ran. It
        // is rebuilt from understand32 only after this block.
        if (showDirectAd) {
            // The network is set before loading, and the load is keyed by atlanta, the same key
            // the count checks above used.
            AdHelper.setAdNetwork(slot.network);
            AdHelper.loadAd(slot.adId, this, slot.waitTime, atlanta);
        }

        // The guard is repeated because the rating branch, which also sets it, may not have run.
        if (config.understand32 == null) {
            config.understand32 = "";
        }
        slot = new AdSlot(config.understand32);
        // These are the same four conditions as in onResume and ParadigmClickListener, evaluated
        // against jnanaprakash.
        if (AdHelper.getCustomerCount(this, jnanaprakash) < slot.dailyShowLimit && AdHelper.getAutomationCount(this, jnanaprakash) < slot.dailyClickLimit && prefs.getLong("teaching", 0) < 1 && prefs.getBoolean("budhil", false)) {
            AdHelper.setAdNetwork(slot.network);
            AdHelper.preloadAd(slot.adId, this, jnanaprakash);
        }


    }

    @Override
    protected void onDestroy() {
        // Resets the marker so a later instance starts from the same state.
        SharedPreferences.Editor editor = getSharedPreferences("steady", Context.MODE_PRIVATE).edit();
        editor.putString("sword", afterwards);
        editor.apply();
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean keep = false;
        // Only the second and later resumes, that is returning from something this screen opened,
        // go through the marker checks.
        resumeCount = resumeCount + 1;
        if (resumeCount > 1) {
            if (resumeCount > 1) {
                // Each click path writes a marker before leaving. The activity stays only if the
                // marker read back matches baltimore or afterwards, or matches mutation while
                // AdHelper.placementKey equals atlanta.
                if (getSharedPreferences("steady", Context.MODE_PRIVATE).getString("sword", "").equals(baltimore)) {
                    keep = true;
                } else if (getSharedPreferences(
                        "steady", Context.MODE_PRIVATE).getString("sword", "")
                        .equals(mutation)) {
                    if (AdHelper.placementKey.equals(atlanta)) {
                        keep = true;
                    }

                } else if (getSharedPreferences("steady", Context.MODE_PRIVATE).getString("sword", "").equals(afterwards)) {
                    keep = true;
                }
            }

            // When staying, makes sure an ad keyed by jnanaprakash is preloaded: a ready ad with a
            // different AdHelper.adId is destroyed and replaced, and if none is ready one is
            // preloaded.
            if (keep) {
                AdRecord config = new Gson().fromJson(prefs.getString("consist", ""), AdRecord.class);
                if (config.understand32 == null) {
                    config.understand32 = "";
                }
                AdSlot slot = new AdSlot(config.understand32);
                if (AdHelper.getCustomerCount(this, jnanaprakash) < slot.dailyShowLimit && AdHelper.getAutomationCount(this, jnanaprakash) < slot.dailyClickLimit && prefs.getLong("teaching", 0) < 1 && prefs.getBoolean("budhil", false)) {
                    if (AdHelper.isAdReady(this)) {
                        if (!AdHelper.adId.equals(jnanaprakash)) {
                            AdHelper.destroyAd(this);
                            AdHelper.setAdNetwork(slot.network);
                            AdHelper.preloadAd(slot.adId, this, jnanaprakash);
                        }
                    } else {
                        AdHelper.setAdNetwork(slot.network);
                        AdHelper.preloadAd(slot.adId, this, jnanaprakash);
                    }
                }

            }

            // Both branches reset the marker to afterwards so the next resume compares against a
            // fresh value; only the !keep branch closes the activity.
            if(!keep){
                SharedPreferences.Editor editor = getSharedPreferences("steady", Context.MODE_PRIVATE).edit();
                editor.putString("sword", afterwards);
                editor.apply();
                this.finish();
            }else{
                SharedPreferences.Editor editor = getSharedPreferences("steady", Context.MODE_PRIVATE).edit();
                editor.putString("sword", afterwards);
                editor.apply();
            }
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to AdHelper only; super.onActivityResult is not called.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }


    // Opens the store page for the package, preferring the configured store app when it is installed.
    public void openStorePage(Context context, String packageName) {
        // done records whether the preferred store app was launched; if not, a plain VIEW intent
        // built on fallbackUrlPrefix is started instead.
        boolean done = false;
        Intent marketIntent = new Intent("android.intent.action.VIEW",
                Uri.parse(marketUrlPrefix + packageName));
        PackageManager manager = context.getPackageManager();
        // Lists every activity able to handle the market URI; the loop takes the first whose
        // package equals ownPackage, and an empty list goes straight to the fallback.
        List<ResolveInfo> infos = manager.queryIntentActivities(marketIntent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(ownPackage)) {
                ActivityInfo actInfo = info.activityInfo;
                ComponentName name = new ComponentName(actInfo.applicationInfo.packageName,
                        actInfo.name);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Pinning the component sends the intent to that one activity, so no chooser
                // appears.
                marketIntent.setComponent(name);

                context.startActivity(marketIntent);

                done = true;
                break;
            }
        }

        // This startActivity can throw ActivityNotFoundException, which HeartClickListener catches
        // and answers by finishing.
        if (!done)
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(fallbackUrlPrefix + packageName)));
    }

    /**
     * The first branch uses the same guard as the rating prompt: it opens this app's store page
     * and raises "teaching", which from then on blocks the rating branch and every ad check that
     * needs teaching below 1. Otherwise it picks between a configured link and the smaller
     * activity.
     */
    class HeartClickListener implements View.OnClickListener {

        sucked activity;

        HeartClickListener(sucked activity) {this.activity = activity;}
        /**
         * Initialised when the listener is built during onCreate, so later changes to "consist"
         * are not seen here; prefs is the outer field.
         */
        AdRecord config = new Gson().fromJson(prefs.getString("consist", ""), AdRecord.class);
        @Override
        public void onClick(View view) {
            if (AdHelper.getCustomerCount(activity, ample) == 0 && activity.teachingCount < 1 && activity.collinsCount < 5) {
                try {
                    openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("teaching", (1 + activity.prefs.getLong("teaching", 0)));
                    activity.editor.apply();
                    prefs = getSharedPreferences("steady", Context.MODE_PRIVATE);
                    activity.teachingCount = activity.teachingCount + 1;

                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            }
            else {
                // carleton is lowercased, but bhagirat and genus are compared as stored. Example:
                // amazed 2 and globally 1 sum to 3, which is odd, so a bhagirat match alone fails,
                // while a genus match passes regardless of parity.
                if ((
                        ((activity.amazedCount + activity.globallyCount) % 2) == 0 && config.carleton.toLowerCase().equals(bhagirat)
                ) || config.carleton.toLowerCase().equals(genus)) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(
                                    honoraryUrlPrefix +  activity.prefs.getString("honorary", "")
                            ));
                    // Flags come from the "harihar" value parsed in onCreate.
                    intent.addFlags(intentFlags);
                    try {
                        SharedPreferences.Editor editor = getSharedPreferences("steady", Context.MODE_PRIVATE).edit();
                        // The marker becomes acoustics before leaving, so on return onResume keeps
                        // the screen only if acoustics equals baltimore or afterwards, or equals
                        // mutation while the placement key matches atlanta.
                        editor.putString("sword", acoustics);
                        editor.apply();

                        activity.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        activity.finish();
                    }
                }
                else {
                    // No marker is written on this path, so on return onResume sees whatever
                    // "sword" holds at that point.
                    activity.startActivity(new Intent(activity, smaller.class));
                }
            }

        }
    }

    /**
     * Shows the preloaded ad only when the limits allow, teaching is 0, budhil is set,
     * shouldShowAd agrees and an ad is ready; every other case finishes the activity.
     */
    class ParadigmClickListener implements View.OnClickListener {

        sucked activity;

        ParadigmClickListener(sucked activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            AdRecord config = new Gson().fromJson(prefs.getString("consist", ""), AdRecord.class);
            if (config.understand32 == null) {
                config.understand32 = "";
            }
            AdSlot slot = new AdSlot(config.understand32);
            // These are the same limits as in onResume, but the budhil test is moved into the
            // nested check so it can be combined with shouldShowAd.
            if (AdHelper.getCustomerCount(activity, jnanaprakash) < slot.dailyShowLimit && AdHelper.getAutomationCount(activity, jnanaprakash) < slot.dailyClickLimit && prefs.getLong("teaching", 0) < 1) {
                if (prefs.getBoolean("budhil", false) && AdHelper.shouldShowAd(activity, jnanaprakash, slot.threshold, slot.skip, slot.max)) {
                    if (AdHelper.isAdReady(activity)) {
                        // Uses jnanaprakash as the key, the same key the preload in onCreate and
                        // onResume used.
                        AdHelper.showAd(activity, slot.waitTime, jnanaprakash);
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Closes the screen without touching preferences or ads.
     */
    class PresentedClickListener implements View.OnClickListener {

        sucked activity;

        PresentedClickListener(sucked activity) {this.activity = activity;}

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

}
