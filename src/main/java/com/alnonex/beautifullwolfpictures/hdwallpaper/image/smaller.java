package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

import android.app.Activity;

/**
 * The screen that the result screen's heart button opens when no store or link applies.
 */
public class smaller extends Activity {
}
