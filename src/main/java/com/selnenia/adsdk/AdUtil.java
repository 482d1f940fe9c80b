/*
 * Small helpers: debug logging gated on SdkConfig's flag, with a default tag, and the wall-clock
 * time in milliseconds.
 */
package com.selnenia.adsdk;

import android.util.Log;

public class AdUtil {
    private static final String TAG = "AdSdk";

    /**
     * Logs only while SdkConfig's debug mode is on.
     */
    public static void log(String tag, String msg) {
        if (SdkConfig.getInstance().debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
