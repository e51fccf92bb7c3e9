/*
 * Owns the Admob banner, interstitial and rewarded-video helpers behind one shared instance. init
 * only hands the host activity to each helper and initializes Taichi. delayInit, called later,
 * initializes the helpers, starts the Mobile Ads SDK, and loads all three ads once its
 * initialization callback fires.
 */
package game.sdk;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import game.BaseAppActivity;

import org.cocos2dx.javascript.service.SDKClass;

public class Admob extends SDKClass {

    static Admob instance = null;
    BaseAppActivity app = null;

    public AdmobBanner banner = new AdmobBanner();
    public AdmobInterAD inter = new AdmobInterAD();
    public AdmobRewardVideo rewardVideo = new AdmobRewardVideo();

    public static Admob getInstance(){
        if(instance == null){
            instance = new Admob();
        }
        return instance;
    }

    @Override
    public void init(Context context){
        app = (BaseAppActivity) context;
        BaseAppActivity.PrintLog("[Admob]init");
        banner.app = app;
        inter.app = app;
        rewardVideo.app = app;

        Taichi.getInstance().init(app);
    }

    /**
     * Depends on init having set app first; otherwise each helper receives null. Volume and mute
     * are set right after initialize is requested, without waiting for its callback.
     */
    public void delayInit(){
        BaseAppActivity.PrintLog("[Admob]delayInit");

        banner.init(app);
        inter.init(app);
        rewardVideo.init(app);

        MobileAds.initialize(app, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                banner.load();
                inter.load();
                rewardVideo.load();
            }
        });

        MobileAds.setAppVolume(0.0f);
        MobileAds.setAppMuted(true);
    }

    @Override
    public void onDestroy(){
        // Only the banner is torn down here.
        super.onDestroy();

        banner.onDestroy();
    }
}
