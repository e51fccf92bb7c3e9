/*
 * Connects the game's SDK lifecycle calls to the shared Max singleton. init stores the activity on
 * Max, initMax starts Max and sets usingMax, and the remaining methods pass banner, interstitial
 * and rewarded calls on to it.
 */
package game.sdk;

import android.content.Context;

import game.BaseAppActivity;
import game.CheckAD;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;

public class Applovin extends SDKClass {
    BaseAppActivity app = null;

    /**
     * Created on the first getInstance call and shared from then on.
     */
    static Applovin instance = null;
    public static Applovin getInstance() {
        if(instance == null) {
            instance = new Applovin();
        }
        return instance;
    }

    public boolean usingMax = false;

    @Override
    public void init(Context c) {
        // The context must be the game activity, since it is cast to both BaseAppActivity and
        // AppActivity.
        this.app = (BaseAppActivity)c;
        app.PrintLog("[Applovin]init");

        // This only hands Max the activity; Max itself is started later by initMax.
        Max.getInstance().activity = (AppActivity)this.app;
    }

    public void initMax() {
        Max.getInstance().init((AppActivity)this.app);
        usingMax = true;
    }

    public void showBanner() {
        Max.getInstance().showBannerAd();
    }
    public void hideBanner() {
        Max.getInstance().hideBannerAd();
    }
    public boolean isBannerVisible() {
        return Max.getInstance().isBannerVisible();
    }

    public void showInterstitial() {
        Max.getInstance().showInterstitialAd();
    }
    public void loadInterstitial() {
        // Load calls are posted to the UI thread and skipped until init has set app; show and
        // query calls run on the calling thread.
        if(app != null) {
            app.runOnUiThread(() -> {
                Max.getInstance().loadInterstitialAd();
            });
        }
    }
    public boolean hasInterstitial() {
        return Max.getInstance().hasInterstitialAd();
    }

    public void loadRewardVideo() {
        if(app != null) {
            app.runOnUiThread(() -> {
                Max.getInstance().loadRewardedAd();
            });
        }
    }
    public void showRewardVideo() {
        Max.getInstance().showRewardedAd("");
    }
    public boolean hasRewardVideo() {
        return Max.getInstance().hasRewardAd();
    }


    @Override
    public void onResume()
    {
        // Resume and pause reach Max only when CheckAD.isMax() holds, while onDestroy always
        // passes through.
        if(CheckAD.isMax()) {
            Max.getInstance().onResume();
        }
    }

    @Override
    public void onPause()
    {
        if(CheckAD.isMax()) {
            Max.getInstance().onPause();
        }
    }

    @Override
    public void onDestroy() {
        Max.getInstance().onDestroy();
    }

}
