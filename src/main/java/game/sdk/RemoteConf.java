package game.sdk;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import game.BaseAppActivity;
import game.CheckAD;

import org.cocos2dx.javascript.service.SDKClass;

/**
 * Keeps the Remote Config strings "game" (handed to the script) and "advertisement" (the ad
 * choice that CheckAD reads). Both are "" until a fetch completes.
 */
public class RemoteConf extends SDKClass {
    static RemoteConf instance = null;

    public static RemoteConf getInstance() {
        if (instance == null) {
            instance = new RemoteConf();
        }
        return instance;
    }

    String game = "";
    String advertisement = "";

    public void loadConfig() {
        Firebase.getInstance().fetchConfig(() -> {
            game = FirebaseRemoteConfig.getInstance().getString("game");
            advertisement = FirebaseRemoteConfig.getInstance().getString("advertisement");
            BaseAppActivity.PrintLog("[RemoteConf]game=[%s] advertisement=[%s]", game, advertisement);
            CheckAD.setLocalADUsedByRemoteData();
        }, () -> BaseAppActivity.PrintLog("[RemoteConf]fetch fail"), "remote");
    }

    public String getGame() {
        return game;
    }

    public String getAdvertisement() {
        return advertisement;
    }
}
