// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent: nothing is sent; in debug mode the calls are logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onResume(Context context) {
        log("onResume", context);
    }

    public static void onPause(Context context) {
        log("onPause", context);
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess", context);
    }

    static void log(String event, Context context) {
        if (debugMode) {
            Log.d("MobclickAgent", event + " " + context.getClass().getName());
        }
    }
}
