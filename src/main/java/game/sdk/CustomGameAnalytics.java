/*
 * Starts the GameAnalytics SDK once with the app's version name and meta-data keys, then passes
 * game events to it as design events under a fixed prefix, dropping them until start-up has
 * succeeded.
 */
package game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gameanalytics.sdk.GameAnalytics;

import game.BaseAppActivity;

import org.cocos2dx.javascript.service.SDKClass;

public class CustomGameAnalytics extends SDKClass {
    /**
     * Set only after initialize returns without throwing; a failed start leaves it false, so a
     * later init can try again.
     */
    private boolean _inited = false;
    BaseAppActivity app = null;
    static CustomGameAnalytics instance = null;

    public static CustomGameAnalytics getInstance() {
        if(instance == null) {
            instance = new CustomGameAnalytics();
        }
        return instance;
    }

    @Override
    public void init(Context c) {
        this.app = (BaseAppActivity)c;
        try {
            // versionName comes from the installed package, and the key and secret come from the
            // GAME_ANALYSIS_KEY and GAME_ANALYSIS_SECRET_KEY meta-data.
            PackageInfo pInfo=(this.app).getPackageManager().getPackageInfo((this.app).getPackageName(),0);
            init(this.app, pInfo.versionName, this.app.getMetaData("GAME_ANALYSIS_KEY"), this.app.getMetaData("GAME_ANALYSIS_SECRET_KEY"));
            app.PrintLog("[GameAnalytics] init");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Activity ctx, String version, String key, String secretKey) {
        // The if guards the whole try statement, so repeat calls after a successful start do
        // nothing.
        if(!_inited)
        try {
            GameAnalytics.configureAutoDetectAppVersion(true);
            GameAnalytics.configureBuild(version);
            GameAnalytics.initialize(ctx, key, secretKey);
            _inited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return _inited;
    }

    protected void addDesignEvent(String event) {
        if(!_inited) return;
        GameAnalytics.addDesignEvent(event);
    }

    @Override
    public void analyticsLogEvent(String e) {
        if(!_inited) {
            app.PrintLog("[GameAnalytics] not init");
            return;
        }
        app.PrintLog("[GameAnalytics]analyticsEvent >>>> "+e);
        // Each event name becomes a design event id, so level_start is sent as
        // Game:Operation:level_start.
        addDesignEvent("Game:Operation:" + e);
    }

}
