// Stand-in for AppLovin MAX: a plain ad stand-in, no network (settings as in StubAds).
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    /** A banner 50 dp high on phones and 90 dp on tablets, across the screen's width. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        return new AppLovinSdkUtils.Size(widthDp, AppLovinSdkUtils.isTablet(context) ? 90 : 50);
    }

    @Override
    public String toString() {
        return label;
    }
}
