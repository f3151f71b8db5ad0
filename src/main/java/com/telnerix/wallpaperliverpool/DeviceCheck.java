package com.telnerix.wallpaperliverpool;

import android.os.Build;

/**
 * Tells devices whose home screen takes no wallpaper from apps.
 */
public final class DeviceCheck {

    /**
     * Amazon's Fire tablets and TVs keep their own home screen, which shows no wallpaper that an
     * app sets.
     */
    public static boolean isWallpaperBlocked() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
