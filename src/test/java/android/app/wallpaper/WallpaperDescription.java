package android.app.wallpaper;

/**
 * Host workaround: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which SDK 35
 * lacks, so setWallpaper fails without an empty class of this name.
 */
public class WallpaperDescription {
}
