// Stand-in for AppLovin MAX: a plain ad stand-in, no network (settings as in StubAds).
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.StubAds;

import java.util.HashMap;
import java.util.Map;

/** A real banner view: a grey bar marked "Ad" once a load has filled. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Map<String, String> extras = new HashMap<>();

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        this(adUnitId, AppLovinSdk.context());
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extras.put(key, value);
    }

    /**
     * No request is sent: fill comes from StubAds, and the revenue listener is never called,
     * though MAX reports banner revenue through it.
     */
    public void loadAd() {
        StubAds.post(() -> {
            if (listener == null) return;
            if (!StubAds.fill()) {
                listener.onAdLoadFailed(adUnitId, StubMaxAds.error(204, "No Fill"));
                return;
            }
            StubAds.fillBanner(this, LayoutParams.MATCH_PARENT);
            listener.onAdLoaded(StubMaxAds.ad(adUnitId));
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
        revenueListener = null;
    }
}
