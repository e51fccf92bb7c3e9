// Stand-in for AppLovin MAX: a plain ad stand-in, no network (settings as in StubAds).
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdkInitializationConfiguration {
    private final List<String> adUnitIds;

    private AppLovinSdkInitializationConfiguration(List<String> adUnitIds) {
        this.adUnitIds = adUnitIds;
    }

    public List<String> getAdUnitIds() {
        return adUnitIds;
    }

    /**
     * The SDK key and context are dropped, and setMediationProvider keeps nothing, though
     * AppLovin's builder passes both on to initialization.
     */
    public static Builder builder(String sdkKey, Context context) {
        return new Builder();
    }

    public static class Builder {
        private List<String> adUnitIds = new ArrayList<>();

        public Builder setMediationProvider(String provider) {
            return this;
        }

        public Builder setAdUnitIds(List<String> ids) {
            adUnitIds = new ArrayList<>(ids);
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(adUnitIds);
        }
    }
}
