// Stand-in for Google Mobile Ads (AdMob): a plain ad stand-in, no network. See StubAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    static float volume = 1f;
    static boolean muted = false;

    /**
     * Completion is posted with an empty status and no mediation adapters start, unlike in the
     * real SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("MobileAds", "initialize");
        StubAds.post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    public static void setAppVolume(float v) {
        volume = v;
    }

    public static void setAppMuted(boolean m) {
        muted = m;
    }
}
