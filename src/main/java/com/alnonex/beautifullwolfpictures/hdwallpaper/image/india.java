/*
 * Shows a swipeable gallery of bundled images, with buttons to set the selected one as wallpaper,
 * save it to Downloads or share it, and decides when to load and show ads. At startup, settings
 * decoded from a raw resource are written into the "steady" preferences, and almost every string
 * and number the activity uses is read back from them. A stored ad config (JSON under "consist",
 * version under "seminars") is checked against a Firebase version counter and refreshed when they
 * differ, then applyConfig loads or preloads ads per slot. Gallery scrolling, resumes and
 * completed wallpaper or save actions update counters that decide when an interstitial is shown.
 * Full-size images decode off the main thread in DecodeTask, and only the newest decode may
 * replace the preview bitmap.
 */
package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class india extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener{
    String empty;
    String defaultNumber;
    String cleavagePref;
    String expectedSword;
    String slashdotPref;
    String hostingPref;
    String mandhatriPref;
    String nightlyPref;
    String keyEighth;
    String prasadPref;
    String headlinesPref;
    String remotePath;
    String husbandsPref;
    String keyFifth;
    String keyFirst;
    String keyFourth;
    String keyThird;
    String keySecond;
    String keySixth;
    String keySeventh;
    String swordValue;
    String expectedAlt;
    String findlaw;
    /**
     * Counts adapter getView calls since the last interstitial check fired; ImageAdapter compares
     * it with the config's scroll limits and resets it to 0 after each attempt.
     */
    int viewCount = 0;
    /**
     * Bitmap now shown in previewView; it is recycled when a newer decode replaces it, so no other
     * view may share it.
     */
    private Bitmap currentBitmap;
    private DecodeTask decodeTask;
    Gallery gallery;
    String fileInfix;
    int permissionRequestCode;
    String baseName;
    String selectedName;
    String datumName;
    String fileExtension;
    String fileBase;
    int pendingAction; // 0: none, 1: save, 2: share
    String cacheDirName;
    String resourceType;
    String fileTail;
    String dataKey;
    String dateKey;
    String mediaKey;
    private ImageView previewView;

    FirebaseDatabase database;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * storedCount is the config version saved locally under "seminars"; remoteCount is the version
     * read from the Firebase "lisbon" child. Equal values mean the local JSON can be used as is.
     */
    Long storedCount,remoteCount;
    DatabaseReference dbReference;
    AdRecord draftConfig;
    RemoteConfig config;
    RemoteConfig fetchedConfig;
    AdRecord localConfig;
    boolean loaded;
    /**
     * Random draw in 1..quality2, made once per onCreate; applyConfig turns ads off for this
     * session when it exceeds the config's brent value.
     */
    long randomPick;
    /**
     * 0 until the first interstitial attempt from scrolling; after that, ImageAdapter uses the
     * haarith limit instead of cheers.
     */
    long scrollCount;
    long limitValue;
    long threshold;
    String pathSeparator;
    String chooserTitle;
    long resumeCount;
    boolean locked;
    boolean spareFlag;
    /**
     * Thumbnail resource ids for the gallery; the gallery count comes from this list, and the same
     * position indexes imageResIds for the full image.
     */
    private ArrayList<Integer> policyResIds;
    private ArrayList<Integer> imageResIds;
    int quality2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount =0;
        scrollCount=0;
        // Every setting below is read from this one private preferences file, which loadRawPrefs
        // fills first.
        prefs=getSharedPreferences("steady",MODE_PRIVATE);
        editor=prefs.edit();

        // Must run before the reads below, because it is what writes those keys into the
        // preferences.
        loadRawPrefs();

        empty = "";
        defaultNumber = prefs.getString("subtle",empty);
        slashdotPref = prefs.getString("swingers",empty);
        expectedSword = prefs.getString("guys",empty);
        keyFirst = prefs.getString("kitchen",empty);
        keySecond = prefs.getString("concludes",empty);
        swordValue = prefs.getString("fateen",empty);
        keyThird = prefs.getString("jill",empty);
        keyFourth = prefs.getString("schools",empty);
        cleavagePref = prefs.getString("afterwards",empty);
        keyFifth = prefs.getString("atlanta",empty);
        keySixth= prefs.getString("jnanaprakash",empty);
        husbandsPref = prefs.getString("little",empty);
        keySeventh = prefs.getString("faaris",empty);
        keyEighth = prefs.getString("engine",empty);
        remotePath = prefs.getString("economist",empty);
        headlinesPref = prefs.getString("mutation",empty);
        expectedAlt = prefs.getString("baltimore",empty);
        hostingPref = prefs.getString("negotiable",empty);
        nightlyPref = prefs.getString("hastin",empty);
        mandhatriPref = prefs.getString("karaoke",empty);
        fileBase = prefs.getString("moderate",empty);
        cacheDirName = prefs.getString("chahel",empty);
        fileInfix = prefs.getString("walton",empty);
        baseName =prefs.getString("read",empty);
        datumName =prefs.getString("datum",empty);
        pathSeparator =prefs.getString("wife",empty);
        fileExtension =prefs.getString("reasonable",empty);
        fileTail =prefs.getString("derive",empty);
        dataKey =prefs.getString("xnxx",empty);
        dateKey =prefs.getString("kathy",empty);
        mediaKey =prefs.getString("allied",empty);
        slashdotPref =prefs.getString("swingers",empty);
        prasadPref =prefs.getString("story",empty);
        resourceType =prefs.getString("outfits",empty);
        chooserTitle =prefs.getString("named",empty);
        // threshold and quality2 both come from "defend", so they always share a value. If that
        // key is absent, defaultNumber is used, so each fallback must itself parse as a number.
        threshold = Long.parseLong(prefs.getString("defend",defaultNumber));
        limitValue = Long.parseLong(prefs.getString("addition",defaultNumber));
        quality2 = Integer.parseInt(prefs.getString("defend",defaultNumber));

        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace();}

        viewCount = 0;
        AdHelper.init(this);

        // nextInt needs a positive bound, so quality2 must be at least 1; with quality2 = 10 the
        // draw is 1..10.
        randomPick = new Random().nextInt(quality2) + 1;

        editor=prefs.edit();
        editor.putString("sword",swordValue);
        // "prasun" counts launches across sessions, while "amazed", "globally" and "collins"
        // restart at 0 on each onCreate, so they count per session only.
        editor.putLong("prasun",prefs.getLong("prasun",0) + 1);
        editor.putLong("amazed",0);
        editor.putLong("globally",0);
        editor.putLong("collins",0);

        // Stores a fresh draw in 1..quality2 for each of the eight slot keys under "housewares"
        // plus the key, for AdHelper code that reads these entries.
        int random1 = new Random().nextInt(quality2) + 1;
        editor.putLong("housewares"+keyFirst,random1);
        int random2 = new Random().nextInt(quality2) + 1;
        editor.putLong("housewares"+keySecond,random2);
        int random3 = new Random().nextInt(quality2) + 1;
        editor.putLong("housewares"+keyThird,random3);
        int random4 = new Random().nextInt(quality2) + 1;
        editor.putLong("housewares"+keyFourth,random4);
        int random5 = new Random().nextInt(quality2) + 1;
        editor.putLong("housewares"+keyFifth,random5);
        int random6 = new Random().nextInt(quality2) + 1;
        editor.putLong("housewares"+keySixth,random6);
        int random7 = new Random().nextInt(quality2) + 1;
        editor.putLong("housewares"+keySeventh,random7);
        int random8 = new Random().nextInt(quality2) + 1;
        editor.putLong("housewares"+keyEighth,random8);

        // Ads start enabled and "sponsor" starts off on every launch; applyConfig may change
        // either after the config is checked.
        editor.putBoolean("budhil",true);
        editor.putBoolean("sponsor",false);

        editor.putString("apparajito",prefs.getString("offshore",empty));
        editor.apply();
        prefs=getSharedPreferences("steady",MODE_PRIVATE);


        // UI BUILD
        setupViews();
        Gson gson = new Gson();
        String json = prefs.getString("consist",empty);
        config = new RemoteConfig();
        storedCount=0L;
        // With saved JSON, its version becomes storedCount. Without it, storedCount stays 0 and
        // the defaults are saved on the next line.
        if(!json.equals(empty)){config.lawson = gson.fromJson(json, AdRecord.class);
            storedCount=prefs.getLong("seminars",0);
            config.lisbon=storedCount;};
        // A fresh install gets default config under version threshold. Example: threshold 5 gives
        // storedCount 5, and the remote check below either matches 5 or fetches newer data.
        if(storedCount==0){saveLocalConfig();storedCount=threshold;}

        if (isNetworkAvailable()){
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteCount = null;
                    //get the counter object
                    database = FirebaseDatabase.getInstance();

                    // Only the "lisbon" version child is read here; the full config is fetched
                    // only when versions differ.
                    dbReference = database.getReference(remotePath + prefs.getString("deepankar",empty)).child("lisbon");
                    loaded = false;
                    dbReference
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    loaded = true;
                                    remoteCount = dataSnapshot.getValue(Long.class);
                                    // An empty remote node is seeded with the default config.
                                    // remoteCount is then set to threshold, which matches a fresh
                                    // local save and so goes straight to applyConfig.
                                    if (remoteCount == null) {
                                        pushConfigToRemote();
                                        remoteCount = threshold;
                                    }
                                    if (remoteCount.longValue() == storedCount.longValue()) {
                                        applyConfig();
                                    } else if (remoteCount == 999 && storedCount >= threshold) {
                                        applyConfig();
                                    } else {
                                        fetchRemoteConfig();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {
                                    loaded = true;
                                    // Errors are shown only when "sponsor" is on. The local config
                                    // is used only when it has a valid version (storedCount at
                                    // least threshold).
                                    if(getSharedPreferences("steady",MODE_PRIVATE).getBoolean("sponsor",false)){Toast.makeText(india.this, error.getMessage(), Toast.LENGTH_LONG).show();}
                                    if(storedCount >= threshold){applyConfig();}
                                }
                            });
                } else {
                    // Same fallback when Play services are unavailable: use the local config only
                    // if its version has reached threshold.
                    if(getSharedPreferences("steady",MODE_PRIVATE).getBoolean("sponsor",false)){Toast.makeText(this, "yajat", Toast.LENGTH_LONG).show();}
                    if(storedCount >= threshold){applyConfig();}
                }
            }catch(Exception e){
                if(getSharedPreferences("steady",MODE_PRIVATE).getBoolean("sponsor",false)){Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();}
                if(storedCount >= threshold){applyConfig();}
            }
        }else if (storedCount >= threshold) {applyConfig();}
    }
    /**
     * The result arrives in onRequestPermissionsResult, which replays the action recorded in
     * pendingAction.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"},
                permissionRequestCode);
    }

    /**
     * Builds the same default AdRecord as saveLocalConfig, with version threshold, and writes it
     * over the whole remote node for this path. The numeric settings must parse as longs.
     */
    private void pushConfigToRemote(){
        draftConfig = new AdRecord();
        draftConfig.brent = Long.parseLong(prefs.getString("infos",empty));
        draftConfig.deficits = 0L;
        draftConfig.cheers = Long.parseLong(prefs.getString("opinion",empty));
        draftConfig.haarith = Long.parseLong(prefs.getString("australian",empty));
        draftConfig.iomega = Long.parseLong(prefs.getString("radhatanaya",empty));
        draftConfig.reliably = prefs.getString("drowning",empty);
        draftConfig.carleton = prefs.getString("movement",empty);
        draftConfig.clancy = prefs.getString("honorary",empty);
        draftConfig.fritz = nightlyPref;
        draftConfig.understand11 =empty;
        draftConfig.understand12 =empty;
        draftConfig.understand21 =empty;
        draftConfig.understand22 =empty;
        draftConfig.understand31 =empty;
        draftConfig.understand32 =empty;
        draftConfig.understand41 =empty;
        draftConfig.understand42 =empty;
        RemoteConfig remoteConfig = new RemoteConfig();
        remoteConfig.lisbon = threshold;
        remoteConfig.lawson = draftConfig;
        // setValue replaces everything under this node, not just the fields set here.
        database.getReference(remotePath + prefs.getString("deepankar",empty)).setValue(remoteConfig);
    }
    /**
     * Saves the default config as JSON under "consist" and sets "seminars" to threshold, so later
     * launches find a versioned local config.
     */
    private void saveLocalConfig(){
        draftConfig = new AdRecord();
        draftConfig.brent = Long.parseLong(prefs.getString("infos",empty));
        draftConfig.deficits = 0L;
        draftConfig.cheers = Long.parseLong(prefs.getString("opinion",empty));
        draftConfig.haarith = Long.parseLong(prefs.getString("australian",empty));
        draftConfig.iomega = Long.parseLong(prefs.getString("radhatanaya",empty));
        draftConfig.reliably=prefs.getString("drowning",empty);
        draftConfig.carleton=prefs.getString("movement",empty);
        draftConfig.clancy = prefs.getString("honorary",empty);
        draftConfig.fritz = nightlyPref;
        draftConfig.understand11 =empty;
        draftConfig.understand12 =empty;
        draftConfig.understand21 =empty;
        draftConfig.understand22 =empty;
        draftConfig.understand31 =empty;
        draftConfig.understand32 =empty;
        draftConfig.understand41 =empty;
        draftConfig.understand42 =empty;
        Gson gson = new Gson();
        String json = gson.toJson(draftConfig);
        // Uses the editor opened in onCreate; apply commits the pending launch-time values
        // together with these two entries.
        editor.putLong("seminars",threshold);
        editor.putString("consist",json);
        editor.apply();
        prefs=getSharedPreferences("steady",MODE_PRIVATE);
    }
    /**
     * Reads the whole remote node, caches its AdRecord and version locally, then applies it. A
     * null snapshot leaves the old local config untouched and applies nothing.
     */
    private void fetchRemoteConfig(){
        database.getReference(remotePath+prefs.getString("deepankar",empty))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        fetchedConfig = null;
                        fetchedConfig = dataSnapshot.getValue(RemoteConfig.class);
                        if (fetchedConfig != null) {
                            editor=prefs.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(fetchedConfig.lawson);
                            editor.putString("consist",json);
                            // Saving the remote version makes the next launch match storedCount
                            // with remoteCount and skip this fetch.
                            editor.putLong("seminars",fetchedConfig.lisbon);
                            editor.apply();
                            prefs=getSharedPreferences("steady",MODE_PRIVATE);
                            applyConfig();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        Toast.makeText(india.this, "ezra", Toast.LENGTH_LONG).show();
                    }
                });
    }
    /**
     * Parses the cached JSON, so "consist" must already hold a valid AdRecord. Sets the session's
     * ad flags, then loads the direct slot (understand21) and preloads the interstitial slot
     * (understand22) when their limits allow.
     */
    private void applyConfig() {
        Gson gson = new Gson();
        String json = prefs.getString("consist",empty);
        localConfig = gson.fromJson(json, AdRecord.class);
        // Example: brent = 30 and quality2 = 100 keep ads enabled only when randomPick is 1..30,
        // so about 30% of launches show ads.
        if (randomPick > localConfig.brent) {
            // apply updates the in-memory preferences at once, so the "budhil" checks further down
            // already see false.
            editor.putBoolean("budhil", false);editor.apply();
            prefs=getSharedPreferences("steady",MODE_PRIVATE);
        }
        // A matching fritz value switches on "sponsor", which shows error toasts, and skips all ad
        // loading for this session.
        if(localConfig.fritz.equals(hostingPref)){
            editor.putBoolean("sponsor",true);editor.apply();
            prefs=getSharedPreferences("steady",MODE_PRIVATE);
        }else{
            // A null understand21 becomes "" before it is passed to AdSlot.
            if (localConfig.understand21 == null) localConfig.understand21 = "";
            AdSlot directSlot = new AdSlot(localConfig.understand21);

            // Loads only while today's show and click counts for this slot are under the slot's
            // limits, "teaching" is 0, ads are enabled, and AdHelper's threshold/skip/max pacing
            // allows it.
            if (AdHelper.getCustomerCount(this, keyThird) < directSlot.dailyShowLimit &&

                    AdHelper.getAutomationCount(this, keyThird) < directSlot.dailyClickLimit &&
                    prefs.getLong("teaching",0)<1 &&
                    prefs.getBoolean("budhil",false) && AdHelper.shouldShowAd(this, keyThird, directSlot.threshold, directSlot.skip, directSlot.max)) {

                // The network is set globally right before loading, so the load uses this slot's
                // network.
                AdHelper.setAdNetwork(directSlot.network);

                AdHelper.loadAd(directSlot.adId,this,directSlot.waitTime,keyThird);
            }

            if (localConfig.understand22 == null) localConfig.understand22 = "";
            AdSlot preloadSlot = new AdSlot(localConfig.understand22);

            // The interstitial slot is only preloaded here, without the pacing check;
            // maybeShowInterstitial and onResume decide when to show it.
            if (AdHelper.getCustomerCount(this,keyFourth) < preloadSlot.dailyShowLimit &&
                    AdHelper.getAutomationCount(this,keyFourth) < preloadSlot.dailyClickLimit &&
                    prefs.getLong("teaching",0)<1 &&
                    prefs.getBoolean("budhil",false)){

                AdHelper.setAdNetwork(preloadSlot.network);

                AdHelper.preloadAd(preloadSlot.adId,this,keyFourth);
            }

        }
    }
    // ---- Permission helpers ----

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters let DecodeTask update the activity's private fields through its own activity
     * reference.
     */
    static void setCurrentBitmap(india activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static void setDecodeTask(india activity, DecodeTask task) {
        activity.decodeTask = task;
    }
    /**
     * Decodes the full-size image for one gallery position off the main thread and installs it in
     * previewView only if it was not cancelled in the meantime.
     */
    class DecodeTask extends AsyncTask<Integer, Void, Bitmap> {

        india activity;
        BitmapFactory.Options opts;

        DecodeTask(india activity) {
            this.activity = activity;
            opts = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour depth, and dithering is applied to the drawable after
            // decoding instead.
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // requestCancelDecode stops a decode already running in BitmapFactory; cancel(true)
            // only marks the task and interrupts the thread.
            opts.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(
                        activity.getResources(),
                        activity.imageResIds.get(params[0]),
                        opts);
            } catch (OutOfMemoryError error) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) return;
            // opts.mCancel is set by requestCancelDecode, so a decode that finished after it was
            // cancelled is not shown.
            if (!isCancelled() && !opts.mCancel) {
                if (activity.currentBitmap != null) {
                    // The old bitmap is recycled before the new one is shown, so only one full
                    // image stays in memory.
                    activity.currentBitmap.recycle();
                }
                ImageView view = activity.previewView;
                view.setImageBitmap(result);
                setCurrentBitmap(activity, result);
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                // Clearing the reference lets onItemSelected and onDestroy see that no decode is
                // pending.
                setDecodeTask(activity, null);
            } else {
                // A cancelled result is never shown, so it is recycled at once.
                result.recycle();
            }
        }
    }

    // ---- Wallpaper actions ----

    private void applyWallpaper(int position) {
        // try-with-resources closes the stream whether setWallpaper succeeds or throws.
        try (InputStream wallpaperStream = getResources().openRawResource(imageResIds.get(position))) {
            setWallpaper(wallpaperStream);
            setResult(RESULT_OK);
            // Counting and the follow-up screen happen only after setWallpaper returns without
            // error.
            recordWallpaperSet();
        } catch (IOException ioe) {
            Log.e("rizvan", ioe.getMessage());
        }
    }

    /**
     * Rereads the config on every call. Shows the interstitial only if all limits and pacing allow
     * it and an ad has already loaded; otherwise does nothing.
     */
    private void maybeShowInterstitial() {
        Gson gson = new Gson();
        String json = prefs.getString("consist",empty);
        localConfig = gson.fromJson(json, AdRecord.class);
        if (localConfig.understand22 == null) localConfig.understand22 = "";
        AdSlot slot = new AdSlot(localConfig.understand22);
        if (AdHelper.getCustomerCount(this,keyFourth) < slot.dailyShowLimit &&
                AdHelper.getAutomationCount(this,keyFourth) < slot.dailyClickLimit &&
                prefs.getLong("teaching",0)<1 &&
                prefs.getBoolean("budhil",false) && AdHelper.shouldShowAd(this, keyFourth, slot.threshold, slot.skip, slot.max)) {
            if (AdHelper.isAdReady(this)) {
                AdHelper.showAd(this, slot.waitTime, keyFourth);
            }
        }
    }
    /**
     * Supplies gallery thumbnails and, as a side effect, counts how many views are built to
     * trigger interstitials while the user scrolls.
     */
    private class ImageAdapter extends BaseAdapter {

        india activity;
        private LayoutInflater inflater;

        ImageAdapter(india activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.policyResIds.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position alone; the resource id is looked up again in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // viewCount here is the enclosing activity's field, the same one compared through
            // activity below.
            viewCount++;
            Gson gson = new Gson();
            String json = prefs.getString("consist",empty);
            // The JSON is parsed on every view; if nothing is cached yet, localConfig is null and
            // scrolling triggers no ads.
            localConfig = gson.fromJson(json, AdRecord.class);
            if(localConfig != null){
                if(scrollCount == 0){
                    // The first attempt waits for a longer run: cheers = 10 needs viewCount above
                    // 15. Later attempts use haarith with no offset.
                    if (activity.viewCount - 5 > localConfig.cheers) {
                        // it shows Ad
                        activity.maybeShowInterstitial();
                        // The counter resets even when no ad was actually shown, so the next
                        // attempt needs a full new run of views.
                        activity.viewCount = 0;
                        scrollCount++;
                    }
                }else{
                    if (activity.viewCount > localConfig.haarith) {
                        // it shows Ad
                        activity.maybeShowInterstitial();
                        activity.viewCount = 0;
                        scrollCount++;
                    }
                }
            }
            ImageView imageView;
            if (convertView == null) {
                // Recycled views are reused; only a new view is inflated.
                imageView = (ImageView) inflater.inflate(R.layout.kissed, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            int resId = activity.policyResIds.get(position);
            imageView.setImageResource(resId);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("boxer", String.format("attendant", resId, position));
            }
            return imageView;
        }
    }
    /**
     * Resolves each name in the two string arrays to a resource of type resourceType. Names that
     * do not resolve (id 0) are skipped, so positions stay aligned only when every name in both
     * arrays resolves, in the same order.
     */
    private void collectResourceIds(Resources res, String packageName, int imageArrayId, int policyArrayId) {
        String[] imageNames = res.getStringArray(imageArrayId);
        for (String name : imageNames) {
            int id = res.getIdentifier(name, resourceType, packageName);
            if (id != 0) {
                imageResIds.add(id);
            }
        }
        String[] policyNames = res.getStringArray(policyArrayId);
        for (String name : policyNames) {
            int id = res.getIdentifier(name, resourceType, packageName);
            if (id != 0) {
                policyResIds.add(id);
            }
        }
    }

    private void initResourceLists() {
        // Both lists are rebuilt on each call, so calling it again does not duplicate ids.
        policyResIds = new ArrayList<>(24);
        imageResIds = new ArrayList<>(24);
        Resources res = getResources();
        String packageName = getApplication().getPackageName();
        collectResourceIds(res, packageName, R.array.comics, R.array.policies);
    }

    /**
     * Records a finished wallpaper set: "amazed" counts this session, "bhanudas" counts all
     * sessions, and "bump" takes the "dame" value before the follow-up screen opens.
     */
    public void recordWallpaperSet() {
        editor=prefs.edit();
        editor.putString("bump",prefs.getString("dame",empty));
        editor.putLong("amazed",prefs.getLong("amazed",0) + 1);
        editor.putLong("bhanudas",prefs.getLong("bhanudas",0) + 1);
        editor.apply();
        prefs=getSharedPreferences("steady",MODE_PRIVATE);
        startActivity(new Intent(this, sucked.class));
    }

    /**
     * Same as recordWallpaperSet for a save, with "bump" set to the saved file's name parts and
     * the "globally"/"coarse" counters increased.
     */
    public void recordSave() {
        editor=prefs.edit();
        editor.putString("bump",prefs.getString("lips",empty) + prefs.getString("implicit",empty) + baseName + selectedName + fileInfix + fileTail);
        editor.putLong("globally",prefs.getLong("globally",0) + 1);
        editor.putLong("coarse",prefs.getLong("coarse",0) + 1);
        editor.apply();
        prefs=getSharedPreferences("steady",MODE_PRIVATE);
        startActivity(new Intent(this, sucked.class));
    }
    @Override
    public void onClick(View v) {
        // All three buttons act on the gallery's currently selected position.
        switch (v.getId()) {
            case R.id.kanvar:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.supplied:
                // From Android 6 on, storage needs a runtime grant. Without it, the request is
                // made and the action is recorded so onRequestPermissionsResult can run it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // The save is counted only when the copy succeeded.
                        if (saveImageToDownloads(gallery.getSelectedItemPosition())) recordSave();
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveImageToDownloads(gallery.getSelectedItemPosition())) recordSave();
                }
                break;
            case R.id.licensed:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    // ---- Share helpers ----

    private void shareImage(int position) {
        // Decodes the full image and writes it as a PNG into a folder in the app cache, then
        // shares it through a content URI from FileProvider.
        InputStream is = getResources().openRawResource(imageResIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            is.close();
            File cacheFolder = new File(getCacheDir(), cacheDirName);
            cacheFolder.mkdirs();
            String filePath = cacheFolder + pathSeparator + fileBase + fileInfix + fileExtension;
            FileOutputStream out = new FileOutputStream(filePath);
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality2, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure nothing is shared.
            return;
        }
        File cacheFolder = new File(getCacheDir(), cacheDirName);
        // The authority must match the FileProvider declared for the app. The file is rebuilt from
        // the same folder and name parts, so it matches the path written above when pathSeparator
        // is the path separator.
        Uri u = FileProvider.getUriForFile(this,"com.alnonex.beautifullwolfpictures.hdwallpaper.image", new File(cacheFolder, fileBase + fileInfix + fileExtension));
        if (u != null) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the cache file through the URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(u, getContentResolver().getType(u));
            i.putExtra(Intent.EXTRA_STREAM, u);
            startActivity(Intent.createChooser(i, chooserTitle));
        }
    }
    // ---- Lifecycle ----

    @Override
    protected void onDestroy() {
        // The ad is released first; a still-running decode is then cancelled so it cannot reach
        // destroyed views.
        AdHelper.destroyAd(this);
        super.onDestroy();
        if (decodeTask != null && decodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Cancels the previous decode so fast selection changes never let an older image overwrite
        // a newer one.
        if (decodeTask != null && decodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            decodeTask.cancelDecode();
        }
        // locked is false by default, so each selection starts a new decode.
        if(!locked) {
            decodeTask = new DecodeTask(this);
            decodeTask.execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate (resumeCount becomes 1) and is skipped; only later
        // returns to this screen reach the ad logic.
        prefs=getSharedPreferences("steady",MODE_PRIVATE);
        resumeCount++;
        if(resumeCount > 1) {

            boolean isShow = false;

            if (resumeCount == 2) {
                isShow = true;
            }
            else if(resumeCount > 2){

                isShow = true;
            }

            if (isShow) {
                // localConfig must already be set by applyConfig, maybeShowInterstitial or
                // getView, because it is read here without a null check.
                if (localConfig.understand22 == null) localConfig.understand22 = "";
                AdSlot slot = new AdSlot(localConfig.understand22);
                if (AdHelper.getCustomerCount(this,keyFourth) < slot.dailyShowLimit &&
                        AdHelper.getAutomationCount(this,keyFourth) < slot.dailyClickLimit &&
                        prefs.getLong("teaching",0)<1 &&
                        prefs.getBoolean("budhil",false)) {
                    // A loaded ad for another key is destroyed and replaced by a preload for this
                    // slot; with no ad loaded, it is simply preloaded.
                    if (AdHelper.isAdReady(this)) {
                        // Skips this branch when AdHelper.adId already equals keyFourth.
                        if (!AdHelper.adId.equals(keyFourth)) {
                            AdHelper.destroyAd(this);
                            AdHelper.setAdNetwork(slot.network);
                            AdHelper.preloadAd(slot.adId,this,keyFourth);
                        }
                    }
                    else{
                        AdHelper.setAdNetwork(slot.network);
                        AdHelper.preloadAd(slot.adId,this,keyFourth);
                    }
                }

            }

            if(!isShow){finish();}

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; when granted, the action recorded by onClick runs now.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {if (saveImageToDownloads(gallery.getSelectedItemPosition())) recordSave();}
            if (pendingAction == 2) shareImage(gallery.getSelectedItemPosition());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to AdHelper, which may have started an activity for a result.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the raw bytes of the named resource to public Downloads, so the file matches the
     * bundled resource exactly, not a re-encoded bitmap. Returns true only when the copy finished.
     */
    private boolean saveImageToDownloads(int position) {
        InputStream is = getResources().openRawResource(imageResIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(is);

        String[] names = getResources().getStringArray(R.array.comics);
        // selectedName is also used later by recordSave to build "bump", so it must be set before
        // that call.
        selectedName = names[position];

        String savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + pathSeparator + prefs.getString("implicit",empty) + baseName + selectedName + fileInfix + fileTail;
        File file = new File(savedPath);
        // The resource is found again by name; the name must resolve, since openRawResource does
        // not accept id 0.
        int identifier = getResources().getIdentifier(selectedName, resourceType, getPackageName());
        InputStream resourceStream = getResources().openRawResource(identifier);
        try {
            is.close();
            copyStream(resourceStream, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void copyStream(InputStream is, File outFile) throws IOException {
        // Creates any missing parent folders before opening the file for writing.
        outFile.getParentFile().mkdirs();
        outFile.createNewFile();
        // A file with the same name is overwritten, so it holds the image's bytes alone.
        FileOutputStream fos = new FileOutputStream(outFile);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
        // actually read.
        while ((length = is.read(buffer)) > 0) {
            fos.write(buffer, 0, length);
        }
        is.close();
        fos.close();
        // The file is registered with MediaStore only after both streams have closed.
        insertMediaEntry(outFile);
    }

    /**
     * Adds an images row for the saved file. Column names and the MIME prefix come from the
     * preferences, so those values must be valid MediaStore columns.
     */
    private void insertMediaEntry(File file) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(baseName + dataKey, file.getAbsolutePath());
        contentValues.put(mediaKey, fileBase+"/*");
        contentValues.put(dateKey, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }
    /**
     * Returns true if the path already exists or was created; logs and returns false when mkdirs
     * fails.
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        if (file.exists())
            return true;
        if(!file.mkdirs()){
            Log.e("julio :: ","geophysics");
            return false;
        }
        return true;
    }
    /**
     * Firebase use is gated on this, so devices without working Play services use only the cached
     * config.
     */
    public boolean isPlayServicesAvailable(Context context) {return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;}

    // Reads the XOR-encoded settings from res/raw and stores them in the preferences
    private String loadRawPrefs() {
        BufferedReader bufferedReader = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.favourite);
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            // The buffer is sized from available(), and a single read fills it, so the whole
            // resource is expected to arrive in one read.
            char[] buffer = new char[is.available()];
            bufferedReader.read(buffer);
            bufferedReader.close();
            // decode  XorWithKey
            String xord = new String(buffer);
            String key = "com.alnonex.beautifullwolfpictures.hdwallpaper.imagegoogle";
            // The key is the hex form of two strings XORed together, then used to XOR the file's
            // hex pairs back into text.
            String decrypted = decodeXor(xord, encodeXor(key, "egami.repapllawdh.serutcipflowllufituaeb.repapllawflowdh.moc" ));
            editor=prefs.edit();
            String[] lines = decrypted.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Each line is split on double quotes; the text between the first pair is the name
                // and between the second pair is the value. Example: "a"="b" splits into "", a, =,
                // b, giving a = b. Lines with fewer than four parts are skipped.
                String[] line = lines[i].split("\"");
                if (line.length > 3) {
                    String name = line[1];
                    String value = line[3];
                    editor.putString(name,value);
                }
            }editor.apply();
            prefs=getSharedPreferences("steady",MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        // Always returns ""; the results go to the preferences only.
        return "";
    }
    private void setupViews() {
        viewCount = 0;
        setContentView(R.layout.sarup);
        // Must come before setAdapter, because the adapter's getCount reads policyResIds.
        initResourceLists();
        gallery = findViewById(R.id.therapy);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Without fling callbacks, selection, and with it a full-size decode, fires only when the
        // gallery settles, not for every item passed.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.kanvar).setOnClickListener(this);
        findViewById(R.id.supplied).setOnClickListener(this);
        findViewById(R.id.licensed).setOnClickListener(this);
        // DecodeTask.onPostExecute reads previewView, so it must be set before any decode
        // finishes.
        previewView = findViewById(R.id.sign);
    }
    private static String decodeXor(String xord, String key) {
        int c; int d; String decrypted = ""; StringBuilder sb = new StringBuilder();
        // The key is doubled until it has at least one character per hex pair of input.
        while (key.length() < (xord.length()/2)) {key = key + key;}
        for (int i = 0; i < xord.length(); i = i + 2){
            // Each two hex digits give one byte, XORed with the key character at the same index.
            // Example: "03" with key char 'a' (0x61) gives 0x62, 'b'.
            c = Integer.parseInt(xord.substring(i,i+2),16); d = key.charAt(i/2);
            char letter= (char) (c ^ d);
            String str = Character.toString(letter); sb.append(str); decrypted=sb.toString();
        }
        return (decrypted);
    }
    private static String encodeXor(String message, String key) {
        int c; int d; String decrypted = "";
        // The key is doubled until it is at least as long as the message.
        while (key.length() < (message.length())) {key = key + key;}
        for (int i = 0; i < message.length(); i++){
            c = message.charAt(i); d = key.charAt(i);
            int letter= c ^ d;
            String str = Integer.toHexString(letter);
            // Single digits get a leading zero so that each character takes exactly two hex
            // digits, for example 'a' ^ 'c' = 0x02 becomes "02".
            if(str.length() < 2){str = "0" + str;}
            if (i==0){decrypted=str;}else{decrypted=decrypted+str;}
        }
        return decrypted;
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Needs an active network that reports itself connected; a null result means no network is
        // active.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
