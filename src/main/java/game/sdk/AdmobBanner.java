/*
 * Shows a single Admob banner pinned to the bottom of the host activity and reports its events and
 * paid revenue. init builds the AdView and its wrapping layout and must run before load, show or
 * hide, which all return early until initDone is set; onDestroy clears that flag again. Every
 * listener callback logs an analytics event, and paid events are passed on to Adjust and Taichi.
 */
package game.sdk;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import game.BaseAppActivity;

public class AdmobBanner {

    public final String TAG = "[AdmobBanner]";

    /**
     * When false, init replaces bannerUnitId with the ADMOB_BANNER_ID metadata value read through
     * getBannerID.
     */
    boolean isTest = false;
    public BaseAppActivity app = null;

    public String bannerUnitId = "ca-app-pub-3940256099942544/6300978111";

    public AdView mAdView = null;
    public LinearLayout bannerLayout = null;
    /**
     * Last requested visibility, updated on the UI thread by show and hide. init applies it to the
     * new layout, so the banner starts hidden.
     */
    private int visibility = View.INVISIBLE;
    /**
     * Clicks since the last successful load; reset in onAdLoaded.
     */
    public int bannerClicked = 0;

    public boolean initDone = false;

    public String getBannerID(){
        return app.getMetaData("ADMOB_BANNER_ID");
    }

    public void init(BaseAppActivity _app){
        // Set before the null check, so a null activity still marks init as done. load then does
        // nothing because mAdView stays null, and show and hide stop at their own app check.
        initDone = true;

        app = _app;
        if(app == null){
            return;
        }

        if(!isTest) {
            bannerUnitId = getBannerID();
        }

        AdSize adSize = getAdSize();
        // The adaptive size's height in dp is published to BaseAppActivity before the view exists.
        BaseAppActivity.setBannerHeight(adSize.getHeight());
        BaseAppActivity.PrintLog("[AdmobBanner]banner id=[%s] AdSize[%sx%s]", bannerUnitId, adSize.getWidth(), adSize.getHeight());
        mAdView = new AdView(app);

        // Keeps the ad's child views from taking focus away from the game view.
        mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mAdView.setAdSize(adSize);

        mAdView.setAdUnitId(bannerUnitId);
        mAdView.setAdListener(adListener);
        mAdView.setOnPaidEventListener(adValue -> {
            BaseAppActivity.PrintLog("[AdmobBanner]onPaidEvent");
            BaseAppActivity.analyticsLogEvent("admob_ban_payEvent");

            ResponseInfo responseInfo = mAdView.getResponseInfo();
            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
            // Revenue arrives in micros; dividing by one million gives currency units. For
            // example, 2500 micros becomes 0.0025 in the reported currency code.
            adRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
            adRevenue.setAdRevenueNetwork(loadedAdapterResponseInfo.getAdSourceName());
            Adjust.trackAdRevenue(adRevenue);
            BaseAppActivity.PrintLog("[AdmobBanner]Adjust.trackAdRevenue");

            Taichi.getInstance().logTaichi(adValue);
        });

        bannerLayout = new LinearLayout(app);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        bannerLayout.setVisibility(visibility);
        // Full-width, wrap-height layout anchored bottom-center and laid over the existing content
        // with addContentView.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM| Gravity.CENTER;
        app.addContentView(bannerLayout, layoutParams);

        bannerLayout.addView(mAdView);

    }

    /**
     * Example: a 1080x2340 px display at density 3.0 gives min 1080 / 3 = 360 dp. Taking the
     * minimum keeps the same width in both orientations.
     */
    private AdSize getAdSize(){
        // Adaptive banner sized to the shorter screen side, in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(app, (int)(Math.min(app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels) / app.getResources().getDisplayMetrics().density));
    }

    public AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            BaseAppActivity.PrintLog("[AdmobBanner]admob_banner_onAdClosed");
            BaseAppActivity.analyticsLogEvent("admob_banner_onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            BaseAppActivity.PrintLog("[AdmobBanner]admob_banner_onAdFailedToLoad" + loadAdError);
            BaseAppActivity.analyticsLogEvent("admob_banner_onAdFailedToLoad");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            BaseAppActivity.PrintLog("[AdmobBanner]admob_banner_onAdOpened");
            BaseAppActivity.analyticsLogEvent("admob_banner_onAdOpened");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            BaseAppActivity.PrintLog("[AdmobBanner]admob_banner_onAdLoaded");
            BaseAppActivity.analyticsLogEvent("admob_banner_onAdLoaded");
            bannerClicked = 0;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            BaseAppActivity.PrintLog("[AdmobBanner]admob_banner_onAdClicked");
            BaseAppActivity.analyticsLogEvent("admob_banner_onAdClicked");

            // Example: after a load, the first click logs only onAdClicked; the second and any
            // later clicks on that ad also log the _more event.
            ++bannerClicked;
            if(bannerClicked > 1){
                BaseAppActivity.analyticsLogEvent("admob_banner_onAdClicked_more");
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            BaseAppActivity.PrintLog("[AdmobBanner]admob_banner_onAdImpression");
            BaseAppActivity.analyticsLogEvent("admob_banner_onAdImpression");
        }
    };

    /**
     * Does nothing before init runs or after onDestroy; any exception thrown while requesting the
     * ad is swallowed.
     */
    public void load(){
        if(initDone){
            try {
                if(mAdView != null){
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
            }catch (Exception e){
            }
        }
    }

    public void show(){
        if(!initDone)
            return;

        if(app == null)
            return;

        // The change runs later on the UI thread, so isVisible can still report the old state
        // right after show returns.
        app.runOnUiThread(() -> {
            BaseAppActivity.PrintLog("[AdmobBanner]showBannerAd");
            visibility = View.VISIBLE;
            if(bannerLayout != null){
                bannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hide(){
        if(!initDone)
            return;

        if(app == null)
            return;

        app.runOnUiThread(() -> {
            BaseAppActivity.PrintLog("[AdmobBanner]hideBannerAd");
            visibility = View.INVISIBLE;
            if(bannerLayout != null){
                bannerLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void onDestroy(){
        // Cleared first so that load, show and hide become no-ops. The layout stays attached, but
        // the AdView is destroyed.
        initDone = false;

        if(mAdView != null){
            BaseAppActivity.PrintLog("[AdmobBanner]onDestroy");
            mAdView.destroy();
        }
    }

    public boolean isVisible(){
        return visibility == View.VISIBLE;
    }
}
