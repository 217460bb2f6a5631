/*
 * A plain record of public string and long fields with no methods, so callers fill and read it
 * directly, and each field starts as null or zero.
 */
package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

public class AdRecord {
    public String reliably;
    public String carleton;
    public String clancy;
    public String fritz;
    public long brent;
    public long deficits;
    public long cheers;
    public long haarith;

    public String understand11;
    public long iomega;
    public String understand12;

    public String understand21;
    public String understand22;
    public String understand31;
    public String understand32;
    public String understand41;
    public String understand42;
}
