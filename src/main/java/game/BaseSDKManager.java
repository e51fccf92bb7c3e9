/*
 * Provides a base SDK manager whose ad, store, notification and remote-config methods do nothing,
 * report no banner, interstitial or reward video, and return empty config strings. Only analytics
 * does work, passing each event name to every SDK class listed in the SDKWrapper singleton. A
 * subclass can override any of these defaults.
 */
package game;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;

public class BaseSDKManager {

    /**
     * Package-private, so subclasses and other classes in game can reach the activity given to the
     * constructor.
     */
    BaseAppActivity app = null;


    public BaseSDKManager(BaseAppActivity app_) {
        BaseAppActivity.PrintLog("[BaseSDKManager]contructor");
        this.app = app_;
    }

    public void loadSDKClass() {
        BaseAppActivity.PrintLog("[BaseSDKManager]loadSDKClass");
    }

    public void showBanner() {

    }

    public void hideBanner() {

    }

    public boolean isBannerVisible(){
        return false;
    }
    public void showInterstitial() {

    }

    public void loadInterstitial() {

    }

    public boolean hasInterstitial() {
        return false;
    }

    public void loadRewardVideo() {

    }

    public boolean hasRewardVideo() {
        return false;
    }

    public void showRewardVideo() {

    }

    public void praise() {

    }

    public void gotoShop() {

    }

    public void analyticsLogEvent(String name) {
        // With no SDK classes listed the loop runs zero times and the event is dropped; otherwise
        // each class gets the same name in list order.
        for(SDKClass sdkClass : SDKWrapper.getInstance().sdkClasses) {
            sdkClass.analyticsLogEvent(name);
        }
    }



    public void registerNotification(){}
    public void registerNotification_1(int id){}

    public void loadRemoteConfig() {

    }

    /**
     * Both remote-config getters return an empty string rather than null.
     */
    public String getRemoteGameConfig() {
        return "";
    }

    public String getRemoteAdConfig() {
        return "";
    }



}
