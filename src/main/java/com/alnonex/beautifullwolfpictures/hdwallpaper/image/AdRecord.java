package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

/**
 * Plain holder with public mutable fields; nothing in AdHelper reads or writes it.
 */
public class AdRecord {
    public String tag;
    public String title;
    public String description;
    public String label;
    public long duration;
    public long lastShown;
    public long startTime;
    public long endTime;

    public String entry11;
    public long count;
    public String entry12;

    public String entry21;
    public String entry22;
    public String entry31;
    public String entry32;
    public String entry41;
    public String entry42;
}
