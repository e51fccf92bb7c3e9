// Stand-in for AppLovin MAX: a plain ad stand-in, no network (settings as in StubAds).
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
