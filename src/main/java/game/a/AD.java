/*
 * Chooses which ad networks to start at launch, based on the configured ad type and on whether the
 * device counts as low-RAM. Both public entry points first run a one-time pre-initialization. They
 * then read ADSDK.getADType() and CheckAD.getLowRamDevice() to choose between starting Applovin
 * MAX and Admob. With MaxAndAdmob, initializePreferMax starts MAX unless RAM is low, in which case
 * it hands off to initializePreferAdmob and Admob starts instead. The SDK startup itself is posted
 * to the UI thread of AppActivity.app and is skipped when that is null.
 */
package game.a;

import game.CheckAD;
import game.PreInitAD;
import game.sdk.Admob;
import game.sdk.Applovin;
import game.sdk.Max;

import org.cocos2dx.javascript.AppActivity;

public class AD {

    private static void initializeMax() {
        if(ADSDK.getADType() == ADSDK.EADType.Max || ADSDK.getADType() == ADSDK.EADType.MaxAndAdmob) {
            if (AppActivity.app != null) {
                AppActivity.app.runOnUiThread(() -> {
                    Applovin.getInstance().initMax();
                });
            }
        }
    }

    private static void initializeAdmob() {
        if(ADSDK.getADType() == ADSDK.EADType.Admob || ADSDK.getADType() == ADSDK.EADType.MaxAndAdmob) {
            if (AppActivity.app != null) {
                AppActivity.app.runOnUiThread(() -> {
                    Admob.getInstance().delayInit();
                });
            }
        }
    }

    /**
     * Set after the first processInit so it runs only once, even when initializePreferMax hands
     * off to initializePreferAdmob and preCheck is called a second time.
     */
    private static boolean _checkLowRam = false;

    private static void preCheck(){
        if(!_checkLowRam){
            PreInitAD.processInit(AppActivity.app);
            _checkLowRam = true;
        }
    }

    private static void pre_init_max(){
        if(CheckAD.getLowRamDevice()) {
            if(ADSDK.getADType() == ADSDK.EADType.Max || ADSDK.getADType() == ADSDK.EADType.MaxAndAdmob) {
                Max.getInstance().useID_1();
            }
        }
    }

    public static void initializePreferMax(){
        preCheck();

        if(ADSDK.getADType() == ADSDK.EADType.Max || ADSDK.getADType() == ADSDK.EADType.MaxAndAdmob) {
            if(CheckAD.getLowRamDevice()){
                // With the fixed MaxAndAdmob type on a low-RAM device, this branch is taken, so
                // Admob starts and MAX does not.
                if(ADSDK.getADType() != ADSDK.EADType.Max){
                    initializePreferAdmob();
                    return;
                }else{
                    pre_init_max();
                }
            }
            initializeMax();
        }else {
            initializeAdmob();
        }
    }

    public static void initializePreferAdmob(){
        preCheck();

        if(ADSDK.getADType() == ADSDK.EADType.Max) {
            if(CheckAD.getLowRamDevice()){
                pre_init_max();
            }
            initializeMax();
        }else {
            initializeAdmob();
        }
    }

}
