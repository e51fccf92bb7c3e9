// Stand-in for AppLovin MAX: a plain ad stand-in, no network (settings as in StubAds).
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxInterstitialAd extends StubMaxAds.FullScreenAd {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
