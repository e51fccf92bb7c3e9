/*
 * Extends BaseSDKManager for this game. It registers eight SDK singletons with SDKWrapper and
 * forwards the base class's calls to them. Each banner, interstitial and rewarded-video call
 * checks CheckAD.isMax() again when it runs, going to Applovin if it is true and to the matching
 * field on the Admob singleton otherwise. Shop, notification and remote config calls go straight
 * to MarketCom, Notification and RemoteConf.
 */
package game;

import game.sdk.AdjustSDK;
import game.sdk.Admob;
import game.sdk.Applovin;
import game.sdk.CustomGameAnalytics;
import game.sdk.Firebase;
import game.sdk.MarketCom;
import game.sdk.Notification;
import game.sdk.RemoteConf;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;

/**
 * sdk可在这里扩展。
 */
public class SDKManager extends BaseSDKManager{
    public SDKManager(AppActivity app) {
        super(app);
        BaseAppActivity.PrintLog("[SDKManager]construct SDKManager");
    }

    @Override
    public void loadSDKClass() {
        // Calls the base implementation first, then appends these eight singletons to SDKWrapper's
        // sdkClasses.
        super.loadSDKClass();
        BaseAppActivity.PrintLog("[SDKManager]loadSDKClass");
        SDKWrapper.getInstance().sdkClasses.add(Firebase.getInstance());
        SDKWrapper.getInstance().sdkClasses.add(AdjustSDK.getInstance());
        SDKWrapper.getInstance().sdkClasses.add(CustomGameAnalytics.getInstance());
        SDKWrapper.getInstance().sdkClasses.add(Admob.getInstance());
        SDKWrapper.getInstance().sdkClasses.add(Applovin.getInstance());
        SDKWrapper.getInstance().sdkClasses.add(MarketCom.getInstance());
        SDKWrapper.getInstance().sdkClasses.add(RemoteConf.getInstance());
        SDKWrapper.getInstance().sdkClasses.add(Notification.getInstance());
    }

    @Override
    public void gotoShop(){
        MarketCom.getInstance().gotoMarket();
    }

    @Override
    public void praise(){
        // The runnable runs on the UI thread. It only logs and returns; the
        // BaseAppActivity.gotoShop fallback runs only if onPrint throws an Exception.
        this.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseAppActivity.onPrint("前往评价, test? true");
                    return;
                } catch (Exception e) {
                    BaseAppActivity.gotoShop();
                }
            }
        });
    }

    @Override
    public void showBanner(){
        // The same isMax branch is used by every ad method below. A network is picked per call,
        // not fixed once.
        if (CheckAD.isMax()) {
            Applovin.getInstance().showBanner();
        } else {
            Admob.getInstance().banner.show();
        }
    }
    @Override
    public void hideBanner(){
        if (CheckAD.isMax()) {
            Applovin.getInstance().hideBanner();
        } else {
            Admob.getInstance().banner.hide();
        }
    }
    @Override
    public boolean isBannerVisible(){
        if (CheckAD.isMax()) {
            // Visibility and readiness are reported only for the network chosen at the moment of
            // the call. An ad loaded while the other network was selected is not reported.
            return Applovin.getInstance().isBannerVisible();
        } else {
            return Admob.getInstance().banner.isVisible();
        }
    }

    @Override
    public void showInterstitial(){
        if (CheckAD.isMax()) {
            Applovin.getInstance().showInterstitial();
        } else {
            Admob.getInstance().inter.show();
        }
    }

    @Override
    public void loadInterstitial(){
        if (CheckAD.isMax()) {
            Applovin.getInstance().loadInterstitial();
        } else {
            Admob.getInstance().inter.load();
        }
    }

    @Override
    public boolean hasInterstitial(){
        if (CheckAD.isMax()) {
            return Applovin.getInstance().hasInterstitial();
        } else {
            return Admob.getInstance().inter.hasAD();
        }
    }

    @Override
    public void loadRewardVideo(){
        if (CheckAD.isMax()) {
            Applovin.getInstance().loadRewardVideo();
        } else {
            Admob.getInstance().rewardVideo.load();
        }
    }

    @Override
    public void showRewardVideo(){
        if (CheckAD.isMax()) {
            Applovin.getInstance().showRewardVideo();
        } else {
            Admob.getInstance().rewardVideo.show();
        }
    }

    @Override
    public boolean hasRewardVideo(){
        if (CheckAD.isMax()) {
            return Applovin.getInstance().hasRewardVideo();
        } else {
            return Admob.getInstance().rewardVideo.hasAD();
        }
    }

    @Override
    public void registerNotification(){
        Notification.getInstance().register();
    }

    @Override
    public void registerNotification_1(int type){
        // The type is passed to Notification.register_1 unchanged.
        Notification.getInstance().register_1(type);
    }

    @Override
    public void loadRemoteConfig(){
        RemoteConf.getInstance().loadConfig();
    }

    @Override
    public String getRemoteGameConfig(){
        // Both remote config getters return whatever RemoteConf holds when they are called. They
        // are separate from loadRemoteConfig, which starts loading through RemoteConf.loadConfig.
        return RemoteConf.getInstance().getGame();
    }

    @Override
    public String getRemoteAdConfig(){
        return RemoteConf.getInstance().getAdvertisement();
    }
}
