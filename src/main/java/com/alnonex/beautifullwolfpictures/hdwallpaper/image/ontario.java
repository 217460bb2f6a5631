package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

/**
 * One ad slot parsed from a config string such as understand21:
 * network,ad id,daily show limit,daily click limit,threshold,skip,max,time before the ad (ms).
 * An empty or short string leaves "" and 0s, which shows no ad.
 */
public class ontario {
    public String chevelle = "";
    public String ekagrah = "";
    public long aluminium;
    public long unfinished;
    public long lesbo;
    public long optimizing;
    public long march;
    public long cooke;

    public ontario(String config) {
        String[] parts = config.split(",");
        if (parts.length < 8) return;
        chevelle = parts[0].trim();
        ekagrah = parts[1].trim();
        aluminium = Long.parseLong(parts[2].trim());
        unfinished = Long.parseLong(parts[3].trim());
        lesbo = Long.parseLong(parts[4].trim());
        optimizing = Long.parseLong(parts[5].trim());
        march = Long.parseLong(parts[6].trim());
        cooke = Long.parseLong(parts[7].trim());
    }
}
