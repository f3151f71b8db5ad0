package com.telnerix.wallpaperliverpool;

import android.app.Activity;

/**
 * How a photo is set as wallpaper. The app ships no fallback screen, so when no app takes the
 * "set as" chooser the galleries set the wallpaper themselves through WallpaperManager.
 */
public final class WallpaperSupport {

    /**
     * Whether devices older than GINGERBREAD use the chooser too: they set the stream directly.
     */
    public static boolean forceChooser() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    public static void showFallback(Activity activity) {
        throw new IllegalStateException("No fallback screen ships with the app");
    }
}
