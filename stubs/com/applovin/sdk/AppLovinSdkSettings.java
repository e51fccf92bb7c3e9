// Stand-in for AppLovin MAX: a plain ad stand-in, no network (settings as in StubAds).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private boolean verbose;
    private boolean muted;

    public void setVerboseLogging(boolean verbose) {
        this.verbose = verbose;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
