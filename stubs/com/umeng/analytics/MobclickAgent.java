// Stand-in for the Umeng analytics service's MobclickAgent: records sessions, pages and events to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * The Umeng SDK sends these calls to its servers; this stub keeps and sends nothing, only logging.
 */
public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    private static final String TAG = "MobclickAgent";

    public static void setDebugMode(boolean debugMode) {
        Log.i(TAG, "setDebugMode " + debugMode);
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "setScenarioType " + type);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        Log.i(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.i(TAG, "onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }
}
