package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

/**
 * The remote config node: its count and the config itself.
 */
public class barbecue {
    public Long lisbon;
    public unity lawson;
}
