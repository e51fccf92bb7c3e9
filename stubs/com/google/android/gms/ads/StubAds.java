// Stand-in for Google Mobile Ads (AdMob), shared by the AdMob and AppLovin MAX stand-ins: reads
// the stubs.ads.* settings and plays a full-screen ad's callbacks on the main looper.
package com.google.android.gms.ads;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StubAds {
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Loads fill unless the system property stubs.ads.fill is "false". */
    public static boolean fill() {
        return !"false".equals(System.getProperty("stubs.ads.fill"));
    }

    /** Revenue of one paid event, from stubs.ads.valueMicros (0 when unset). */
    public static long valueMicros() {
        try {
            return Long.parseLong(System.getProperty("stubs.ads.valueMicros", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void post(Runnable r) {
        main.post(r);
    }

    /** Shows a filled banner: a grey bar marked "Ad", the given height in pixels. */
    public static void fillBanner(FrameLayout banner, int height) {
        if (banner.getChildCount() > 0) return;
        TextView label = new TextView(banner.getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }

    /** Answers a full-screen ad's load on the main looper: this ad, or no fill. */
    public static <T> void load(AdLoadCallback<T> callback, T ad) {
        post(() -> {
            if (fill()) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(noFill());
            }
        });
    }

    /** Shown, impression, paid, reward (when given), closed; an ad shown before fails instead. */
    static void show(boolean usedUp, FullScreenContentCallback cb, OnPaidEventListener paid, Runnable reward) {
        post(() -> {
            if (usedUp) {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            if (cb != null) cb.onAdShowedFullScreenContent();
            if (cb != null) cb.onAdImpression();
            if (paid != null) paid.onPaidEvent(new AdValue(valueMicros(), "USD"));
            if (reward != null) reward.run();
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }

    /** A base for full-screen ads: listeners and the used-up state. */
    public static class FullScreenAd {
        protected FullScreenContentCallback callback;
        protected OnPaidEventListener paidListener;
        protected boolean shown = false;

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.paidListener = listener;
        }

        public ResponseInfo getResponseInfo() {
            return new ResponseInfo();
        }

        protected void play(Runnable reward) {
            boolean usedUp = shown;
            shown = true;
            show(usedUp, callback, paidListener, reward);
        }
    }
}
