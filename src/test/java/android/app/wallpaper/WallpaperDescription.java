package android.app.wallpaper;

/**
 * Empty: Robolectric's wallpaper shadow on SDK 35 names this class, which SDK 35 lacks, once
 * WallpaperManager is used.
 */
public class WallpaperDescription {
}
