// Stand-in for SafeDK's touch tracking: logs what it is given.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
        Log.v("SafeDK", "activityOnTouch " + sdkPackage + " action=" + event.getAction());
    }
}
