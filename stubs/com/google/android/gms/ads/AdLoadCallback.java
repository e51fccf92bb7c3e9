// Stand-in for Google Mobile Ads (AdMob): a plain ad stand-in, no network. See StubAds.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {}
    public void onAdFailedToLoad(LoadAdError error) {}
}
