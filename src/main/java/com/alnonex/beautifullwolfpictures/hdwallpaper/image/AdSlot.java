package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

/**
 * One ad slot parsed from a config string such as understand21:
 * network,ad id,daily show limit,daily click limit,threshold,skip,max,time before the ad (ms).
 * An empty or short string leaves "" and 0s, which shows no ad.
 */
public class AdSlot {
    public String network = "";
    public String adId = "";
    public long dailyShowLimit;
    public long dailyClickLimit;
    public long threshold;
    public long skip;
    public long max;
    public long waitTime;

    public AdSlot(String config) {
        String[] parts = config.split(",");
        if (parts.length < 8) return;
        network = parts[0].trim();
        adId = parts[1].trim();
        dailyShowLimit = Long.parseLong(parts[2].trim());
        dailyClickLimit = Long.parseLong(parts[3].trim());
        threshold = Long.parseLong(parts[4].trim());
        skip = Long.parseLong(parts[5].trim());
        max = Long.parseLong(parts[6].trim());
        waitTime = Long.parseLong(parts[7].trim());
    }
}
