// Stand-in for AppLovin MAX: a plain ad stand-in, no network (settings as in StubAds).
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();
    String getNetworkName();
    String getAdUnitId();
    String getPlacement();
}
