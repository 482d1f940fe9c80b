/*
 * Stand-in for the Union mediation core (an ad service, not to be had here).
 */
package com.ucweb.union.mediation.util;

import android.util.Log;

public class CommonUtil {
    public static void log(Object tag, String message) {
        Log.i(String.valueOf(tag), message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
