// Stand-in for AppLovin MAX: a plain ad stand-in, no network (settings as in StubAds).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.google.android.gms.ads.StubAds;

/** The ad and error objects MAX hands out, and the full-screen ads' shared load and show. */
public class StubMaxAds {

    static MaxAd ad(String adUnitId) {
        double revenue = StubAds.valueMicros() / 1000000.0;
        return new MaxAd() {
            public double getRevenue() { return revenue; }
            public String getNetworkName() { return "AppLovin"; }
            public String getAdUnitId() { return adUnitId; }
            public String getPlacement() { return null; }
        };
    }

    static MaxError error(int code, String message) {
        return new MaxError() {
            @Override
            public String toString() {
                return "MaxError{code=" + code + ", message=" + message + "}";
            }
        };
    }

    /** Loads answer on the main looper; a shown ad is used up until the next load. */
    public static class FullScreenAd {
        final String adUnitId;
        MaxAdListener listener;
        MaxAdRevenueListener revenueListener;
        boolean ready = false;

        FullScreenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void setListener(MaxAdListener listener) {
            this.listener = listener;
        }

        public void setRevenueListener(MaxAdRevenueListener listener) {
            this.revenueListener = listener;
        }

        /**
         * Fill is decided by StubAds, not by a network request as in MAX.
         */
        public void loadAd() {
            StubAds.post(() -> {
                if (listener == null) return;
                if (StubAds.fill()) {
                    ready = true;
                    listener.onAdLoaded(ad(adUnitId));
                } else {
                    listener.onAdLoadFailed(adUnitId, error(204, "No Fill"));
                }
            });
        }

        public boolean isReady() {
            return ready;
        }

        /**
         * Unlike MAX, a ready ad runs displayed, revenue, reward and hidden in one posted task
         * without waiting for the user to close it; a show when the ad is not ready fails at once.
         */
        public void showAd(Activity activity) {
            boolean wasReady = ready;
            ready = false;
            MaxAd ad = ad(adUnitId);
            StubAds.post(() -> {
                if (listener == null) return;
                if (!wasReady) {
                    listener.onAdDisplayFailed(ad, error(-23, "Ad not ready"));
                    return;
                }
                listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                if (listener instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {});
                }
                listener.onAdHidden(ad);
            });
        }

        public void destroy() {
            ready = false;
            listener = null;
            revenueListener = null;
        }
    }
}
