package com.telnerix.wallpaperliverpool;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours read from the screen's theme.
 */
public final class ThemeColors {

    /**
     * The theme's primary colour (colorPrimary).
     */
    public static int resolve(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
