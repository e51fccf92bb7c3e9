// Stand-in for the GameAnalytics SDK (not served): logs what it is given.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Each call here only logs, while the real SDK configures itself and records events.
 */
public class GameAnalytics {
    static final String TAG = "GameAnalytics";

    public static void configureAutoDetectAppVersion(boolean flag) {
        Log.i(TAG, "configureAutoDetectAppVersion " + flag);
    }

    public static void configureBuild(String build) {
        Log.i(TAG, "configureBuild " + build);
    }

    public static void initialize(Activity activity, String gameKey, String secretKey) {
        Log.i(TAG, "initialize " + gameKey);
    }

    public static void addDesignEvent(String eventId) {
        Log.i(TAG, "addDesignEvent " + eventId);
    }
}
