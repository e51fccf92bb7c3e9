// Stand-in for Adjust's Xiaomi referrer plug-in (not served): logs what it is given.
package com.adjust.sdk.xiaomi;

import android.content.Context;
import android.util.Log;

public class AdjustXiaomiReferrer {
    public static void readXiaomiReferrer(Context context) {
        Log.i("AdjustXiaomi", "readXiaomiReferrer " + context.getPackageName());
    }
}
