/*
 * Converts the standard banner from dp to pixels for the activity's display density.
 */
package com.selnenia.adsdk;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * A banner's size in pixels on one display.
 */
public class BannerSize {
    /** The standard 320 x 50 dp banner. */
    public static final int DEFAULT = 0;
    private static final int DEFAULT_WIDTH_DP = 320;
    private static final int DEFAULT_HEIGHT_DP = 50;

    private final int width;
    private final int height;

    private BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Every type gives the same default size. Example: density 2.75 gives 880 x 138, since 137.5
     * rounds up.
     */
    public static BannerSize create(int type, Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new BannerSize(Math.round(DEFAULT_WIDTH_DP * metrics.density),
                Math.round(DEFAULT_HEIGHT_DP * metrics.density));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
