/*
 * Determines whether the user counts as being in the ru region and persists that choice. check
 * fetches Firebase Remote Config and passes its "UserConfig_GP" string to initWithConfig.
 * initWithConfig takes the remote isRU value first, then the stored "isRU" item, then the device
 * language. The result lives in the static isRu that getRuResult reads, and the caller's callback
 * runs once a decision exists.
 */
package game;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import game.sdk.Firebase;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRegion {
    static AppActivity app = null;
    static MyLocalStorage storage = null;

    public static boolean isFetchFail = false;
    static boolean isRu = false;
    static boolean isTest = false;

    public static boolean getRuResult(){
        return isRu;
    }

    /**
     * Resolves the region at once from storage or language, with no analytics, so getRuResult has
     * a value before any fetch completes.
     */
    public static void init(AppActivity _app){
        app = _app;
        initWithConfig("", false);
    }

    public static boolean isEnabled(){
        return true;
    }

    /**
     * With isTest set, no fetch happens and ru is forced. On the success path the callback runs in
     * finally, even after a parse error, and after a fetch failure it runs directly.
     */
    public static void check(Runnable cb){
        if(isTest){
            isRu = true;
            cb.run();
            return;
        }

        AppActivity.PrintLog("[region]fetch start");
        // Cleared first so a failure flag from an earlier fetch does not carry into this one.
        CheckRegion.isFetchFail = false;
        Firebase.getInstance().fetchConfig(()->{
            try {
                String cfg = FirebaseRemoteConfig.getInstance().getString("UserConfig_GP");
                AppActivity.PrintLog("[region]fetch complete" + cfg );
                initWithConfig(cfg, true);
            } catch (Exception e) {
                e.printStackTrace();
                AppActivity.PrintLog("[region]fetch exception");
                initWithConfig("", true);
            }finally {
                cb.run();
            }
        }, ()->{
            AppActivity.PrintLog("[region]fetch fail");
            initWithConfig("",true);
            // Set after the fallback and before the callback, so the callback can read the
            // failure.
            CheckRegion.isFetchFail = true;
            cb.run();
        }, "region");
    }

    /**
     * statistic decides whether an analytics event naming the source and the result is logged. A
     * remote JSON without an isRU key throws at getString, and the catch then leaves isRu and
     * storage untouched. Example: with no remote value and a stored "1", isRu becomes true and
     * local_isRU_true is logged.
     */
    public static void initWithConfig(String userCfg, boolean statistic){

        JSONObject UserConfig;
        try {
            if(storage == null){
                storage = new MyLocalStorage();
            }
            String nation;
            //讀取本地儲存
            String storageIsRU = storage.getItem("isRU");

            //先讀遠程傳回來的值
            AppActivity.onPrint("UserConfig userCfg===>>[%s]", userCfg);
            String sIsRU = "";
            if(!userCfg.equals("")){
                UserConfig = new JSONObject(userCfg);
                sIsRU = UserConfig.getString("isRU");
            }

            AppActivity.onPrint("UserConfig sIsRU: [%s]  storageIsRU:[%s]", sIsRU, storageIsRU);
            if("true".equals(sIsRU)){
                isRu = true;
                // Writes only when the stored value differs, keeping "1" for ru and "0" otherwise.
                if(storageIsRU== null || !storageIsRU.equals("1")){
                    storage.setItem("isRU", "1");
                }
                if(statistic) {
                    AppActivity.analyticsLogEvent("remote_isRU_true");
                }
                return;
            }
            else if("false".equals(sIsRU)){
                isRu = false;
                if(storageIsRU== null || !storageIsRU.equals("0")){
                    storage.setItem("isRU", "0");
                }
                if(statistic) {
                    AppActivity.analyticsLogEvent("remote_isRU_false");
                }
                return;
            }
            else {  //远程没有返回可用的值，先看本地儲存
                if(storageIsRU!=null){
                    // Any stored value other than "1" counts as not ru.
                    isRu = storage.getItem("isRU").equals("1");
                    if(statistic){
                        if(isRu) AppActivity.analyticsLogEvent("local_isRU_true");
                        else AppActivity.analyticsLogEvent("local_isRU_false");
                    }
                    return;
                }
                //本地儲存也没有，那就看語言
                else {
                    nation = AppActivity.getLanguage();

                    AppActivity.onPrint("UserConfig null" + nation);
                    // Only the exact code "ru" counts. The answer is stored, so later runs take it
                    // from storage before the language is checked.
                    if (nation.equals("ru")) {
                        isRu = true;
                        if(storageIsRU== null || !storageIsRU.equals("1")){
                            storage.setItem("isRU", "1");
                        }
                        if(statistic) {
                            AppActivity.analyticsLogEvent("language_isRU_true");
                        }
                        return;
                    }
                    else {
                        CheckRegion.isRu = false;

                        if(storageIsRU== null || !storageIsRU.equals("0")){
                            storage.setItem("isRU", "0");
                        }
                        if(statistic) {
                            AppActivity.analyticsLogEvent("language_isRU_false");
                        }
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Nulled so that the next initWithConfig creates a fresh MyLocalStorage.
     */
    public static void onDestroy(){
        if(CheckRegion.storage != null){
            CheckRegion.storage.destroy();
            CheckRegion.storage = null;
        }
    }

}
