// Stand-in for Google Mobile Ads (AdMob): a plain ad stand-in, no network. See StubAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A real banner view: a grey bar marked "Ad" once a load has filled. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private OnPaidEventListener paidListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.adSize = size;
    }

    public void setAdUnitId(String id) {
        this.adUnitId = id;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public void loadAd(AdRequest request) {
        StubAds.post(() -> {
            if (!StubAds.fill()) {
                if (listener != null) listener.onAdFailedToLoad(StubAds.noFill());
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            StubAds.fillBanner(this, adSize == null ? LayoutParams.WRAP_CONTENT : (int) (adSize.getHeight() * density + 0.5f));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
