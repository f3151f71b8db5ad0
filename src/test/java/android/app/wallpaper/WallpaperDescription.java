package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which SDK 35 lacks: an
 * empty class of the name lets WallpaperManager load in the tests.
 */
public class WallpaperDescription {
}
