package com.alnonex.beautifullwolfpictures.hdwallpaper.image;

/**
 * The remote config node: its count and the config itself.
 */
public class RemoteConfig {
    public Long lisbon;
    public AdRecord lawson;
}
