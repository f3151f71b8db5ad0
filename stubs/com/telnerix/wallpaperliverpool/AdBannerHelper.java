package com.telnerix.wallpaperliverpool;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's banner, which is not rebuilt here: it reaches no network and leaves
 * the banner area empty.
 */
public final class AdBannerHelper {

    public static void loadBanner(Activity activity, LinearLayout bannerLayout) {
        bannerLayout.removeAllViews();
    }
}
