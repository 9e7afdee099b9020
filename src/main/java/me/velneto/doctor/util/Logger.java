package me.velneto.doctor.util;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log. A null message is logged as "null" (Log rejects null).
 */
public class Logger {
    /**
     * All untagged calls share this tag, so one logcat filter shows them together.
     */
    private static final String TAG = "doctor";

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logDebugTagged(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfoTagged(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logErrorTagged(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
