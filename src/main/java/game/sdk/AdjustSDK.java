/*
 * Wraps the Adjust attribution SDK as one shared SDKClass instance. initOnApplicationCreate
 * configures and starts Adjust from the Application and registers callbacks that pass activity
 * resume and pause on to it. analyticsLogEvent maps a few known game event names to Adjust event
 * tokens and tracks them.
 */
package game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.xiaomi.AdjustXiaomiReferrer;

import game.BaseAppActivity;

import org.cocos2dx.javascript.service.SDKClass;

public class AdjustSDK extends SDKClass {

    static AdjustSDK instance = null;
    BaseAppActivity app = null;

    /**
     * App token passed to AdjustConfig. When isTest is true, the sandbox environment with verbose
     * logging is used instead of production with logging suppressed.
     */
    static String YourAppToken = "YOUR_ADJUST_APP_TOKEN";
    static boolean isTest = false;

    public static AdjustSDK getInstance(){
        if(instance == null){
            instance = new AdjustSDK();
        }
        return instance;
    }

    /**
     * The context must be the Application itself, because it is cast to Application to register
     * the lifecycle callbacks; any other context type throws ClassCastException.
     */
    public static void initOnApplicationCreate(Context context){
        String appToken = YourAppToken;
        String environment = isTest ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        if (isTest) {
            config.setLogLevel(LogLevel.VERBOSE);     // enable all logging
        } else {
            // disable logging
            config.setLogLevel(LogLevel.SUPPRESS);
        }

        AdjustXiaomiReferrer.readXiaomiReferrer(context);
        Adjust.initSdk(config);
        ((Application) context).registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    @Override
    public void init(Context context) {
        // Keeps the host activity; the cast requires a BaseAppActivity context.
        app = (BaseAppActivity)context;
    }

    @Override
    public void analyticsLogEvent(String eventName) {
        // Names are matched with compareTo == 0, which is exact equality. An unlisted name leaves
        // the token empty, so nothing is tracked, but the call is still logged. For example,
        // PlayTime_20_Minutes selects its token and one AdjustEvent is sent. A null name throws
        // inside the try block and is only printed.
        try {
            String token = "";

            //首次按下Start
            if(eventName.compareTo("First_Click") == 0){
                token = "twc5vv";
            }

            //首次完成一局遊戲
            if(eventName.compareTo("First_Game_Complete") == 0){
                token = "4colxm";
            }

            //首次開始遊戲
            if(eventName.compareTo("First_Game_Start") == 0){
                token = "3xos2h";
            }

            //在遊戲中達到10分鐘
            if(eventName.compareTo("PlayTime_10_Minutes") == 0){
                token = "azgenx";
            }

            //在遊戲中達到20分鐘
            if(eventName.compareTo("PlayTime_20_Minutes") == 0){
                token = "sghvyf";
            }

            //在遊戲中達到30分鐘
            if(eventName.compareTo("PlayTime_30_Minutes") == 0){
                token = "d37s5l";
            }

            if(!token.equals("")) {
                AdjustEvent event = new AdjustEvent(token);
                Adjust.trackEvent(event);
            }

            BaseAppActivity.PrintLog("[adjustsdk]analyticsEvent [%s] token=[%s]", eventName, token);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only resume and pause are passed on to Adjust; every other lifecycle event is a no-op.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override
        public void onActivityStarted(Activity activity) { }
        @Override
        public void onActivityStopped(Activity activity) { }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override
        public void onActivityDestroyed(Activity activity) { }
    }
}
