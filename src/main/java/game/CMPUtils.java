/*
 * Decides when to show a consent form through the User Messaging Platform and when to start the ad
 * SDKs, using day counts kept in small private files. start runs fetchConfigAndStart, which reads
 * phase settings from Firebase Remote Config and then reaches setIsOpen; setIsOpen compares the
 * days since first open and since the last refusal against those phases, then calls setGameCmpView
 * or initCMP, or starts ads directly. initCMP shows the form and acts on the first character of
 * the stored IABTCF_PurposeConsents string: on refusal it records the time, and on agreement it
 * saves a marker, then it starts ads. Ad start goes through initializeMobileAdsSdk, initMax or the
 * SkipCMP branch of start, which share one atomic flag, so at most one of them starts the ad SDKs.
 * init must run first, because file access and every consent SDK call go through the stored
 * activity.
 */
package game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.unity3d.ads.metadata.MetaData;

import game.a.AD;
import game.sdk.Firebase;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CMPUtils {
    private static final String TAG = "CMPUTILS_TAG";
    /**
     * Created by getInstance on first use. read, save and GetDeviceId reach the activity through
     * this field, so before getInstance and init they end in their catch blocks: read returns an
     * empty string, save does nothing and GetDeviceId returns an empty string.
     */
    private static CMPUtils instance = null;
    private AppActivity activity = null;
    /**
     * Reassigned by initCMP, setGameCmpView and getConsentStatus, so the callbacks read whichever
     * object was assigned last.
     */
    private ConsentInformation consentInformation;
    private Handler mainHandler;
    /**
     * Pending retry posted by setTimeLoopStatus. It clears itself when it runs, and both ad-start
     * paths remove it so no retry fires after ads have started.
     */
    private Runnable cmpRunnable;
    /**
     * True from a successful info update until the form callback finishes, or until the update
     * fails. initCMP returns early while it is set.
     */
    private boolean isCmpShowing = false;
    /**
     * When false, isAgree_CMP reports agreement and setIsOpen starts ads without any form. No
     * remote config value sets it.
     */
    private boolean cmp_switch = true;
    private boolean cmp_reset_2_switch = true;
    private boolean cmp_reset_1_switch = true;
    /**
     * Phase values are in days. Phase 3 is the length of the first period after first open, phase
     * 1 is the spacing between prompts inside it, and phase 2 is the spacing after it.
     */
    private double CMP_phase_1 = 2;
    private double CMP_phase_2 = 7;
    private double CMP_phase_3 = 7;
    /**
     * Delay in milliseconds before setGameCmpView is tried again while the consent status is
     * UNKNOWN.
     */
    private int cmpInterval = 30000;
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    boolean appBackground = false;
    boolean cmpContentShown = false;
    boolean isStarted = false;
    /**
     * Zero means no check has been recorded yet, so the first onForeground call only stores the
     * time.
     */
    long lastCheckTime = 0;
    /**
     * When true, getDebugSetting forces the EEA debug geography for this device's hashed id.
     */
    static boolean isTest = false;
    static boolean SkipCMP = false;
    static public CMPUtils getInstance() {
        if (instance == null) {
            instance = new CMPUtils();
        }
        return instance;
    }
    public void init(AppActivity activity) {
        this.activity = activity;
        this.mainHandler = new Handler(Looper.getMainLooper());
        Log.i(TAG, "init");
    }
    public void onForeground(){
        // The first call only starts the clock. Later calls act only when returning from
        // background and when no form is being shown.
        if(lastCheckTime<=0){
            lastCheckTime = System.currentTimeMillis();
            return;
        }
        long curTime = System.currentTimeMillis();
        long diffSec = Math.abs(curTime -lastCheckTime)/1000;
        Log.i(TAG,String.format("onForeground[%s] back?[%s] cmpContentShown?[%s]",diffSec,appBackground,cmpContentShown));
        if(appBackground){
            appBackground = false;
            if(!cmpContentShown){
                // Needs at least 10 seconds since the last recorded check. Example: last check at
                // 1,000 ms, now 26,000 ms, 25,000 / 1000 = 25 seconds, so the check runs and the
                // clock restarts.
                if(diffSec>=10) {
                    lastCheckTime = curTime;
                    // getConsentStatus returns the status the SDK already holds; the update it
                    // starts finishes later.
                    if (CMPUtils.getInstance().getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        CMPUtils.getInstance().initCMP(true, false);
                    }
                }
            }
        }
    }
    public void onAppBackground(){
        appBackground = true;
    }
    public void start(){
        if(isStarted){
            return;
        }
        Log.i(TAG, "start");
        // The flag is set before AD.initializePreferAdmob, so later ad-start calls skip. The
        // config fetch below still runs.
        if(SkipCMP){
            Log.i(TAG, "skip cmp");
            this.isMobileAdsInitializeCalled.set(true);
            AD.initializePreferAdmob();
        }
        isStarted = true;
        fetchConfigAndStart();
    }
    /**
     * Shape of the cmp_android_reset_new JSON value. Gson fills the fields by name, and any
     * missing field keeps false or 0. The int phases are widened to the double fields.
     */
    public class Ccmp_android_reset_new {
        public boolean phase1_switch;
        public int phase1;
        public boolean phase2_switch;
        public int phase2;
        public int phase3;
    }
    public void fetchConfigAndStart(){
        Log.i(TAG, "fetchConfigAndStart");
         Firebase.getInstance().fetchConfig(() -> {
             try {
                 String ccmp_android_reset_new = FirebaseRemoteConfig.getInstance().getString("cmp_android_reset_new");
                 Log.i(TAG, String.format("[loadConfig]fetch cmp_android_reset_new=[%s]", ccmp_android_reset_new));
                 // An empty config value keeps the current switches and phases. If parsing throws,
                 // the catch only prints the trace and onInitCMPView is not reached.
                 if (ccmp_android_reset_new.length() > 0) {
                     Gson gson = new Gson();
                     Ccmp_android_reset_new data = gson.fromJson(ccmp_android_reset_new, Ccmp_android_reset_new.class);
                     cmp_reset_1_switch = data.phase1_switch;
                     cmp_reset_2_switch = data.phase2_switch;
                     CMP_phase_1 = data.phase1;
                     CMP_phase_2 = data.phase2;
                     CMP_phase_3 = data.phase3;
                 }
                 onInitCMPView();
             }catch (Exception e){
                 e.printStackTrace();
             }
         }, ()->{
             // On fetch failure the form is never considered and ads start through initMax.
             Log.i(TAG, "[loadConfig]fetch fail");
             processFetchFailure();
         }, "cmp");
    }

    public void onInitCMPView() {
        // The value is only logged here. The current field values are passed back into setIsOpen.
        boolean isFirstOpen = CMPUtils.getInstance().IsFirstClickView();
        Log.i(TAG, String.format("onInitCMPView isFirstOpen=%s", isFirstOpen));
        //远程配置获取可以touch的天数
        CMPUtils.getInstance().setIsOpen(cmp_switch, cmp_reset_1_switch, cmp_reset_2_switch, CMP_phase_1, CMP_phase_2, CMP_phase_3);
    }

    /**
     * Example with phases 2, 7 and 7 and no agreement stored. On day 0 setGameCmpView(false) runs.
     * On days 1 to 7 with reset 1 on, a refusal 3 days ago gives 3 / 2 = 1.5 >= 1, so the game's
     * prompt is requested. From day 8 with reset 2 on, days before 14 force 0, and afterwards a
     * refusal 9 days ago gives 9 / 7 >= 1.
     */
    public void setIsOpen(boolean cmpSwitch, boolean cmpReset1Switch, boolean CmpReset2Switch, double CMP_phase_1, double CMP_phase_2, double CMP_phase_3) {
        cmp_switch = cmpSwitch;
        cmp_reset_1_switch = cmpReset1Switch;
        cmp_reset_2_switch = CmpReset2Switch;
        this.CMP_phase_1 = CMP_phase_1;
        this.CMP_phase_2 = CMP_phase_2;
        this.CMP_phase_3 = CMP_phase_3;
        Log.i(TAG, "setIsOpen---: " + cmp_switch + "--" + cmp_reset_1_switch + "--" + cmp_reset_2_switch + "--" + CMP_phase_1 + "--" + CMP_phase_2 + "--" + CMP_phase_3);
        boolean isAgree = isAgree_CMP();
        Log.i(TAG, "isAgree---: " + isAgree);
        if (cmp_switch && !isAgree) {
            double subDay = getSubDay();
            Log.i(TAG, "subDay-----: " + subDay + "---" + IsFirstClickView());
            // getSubDay returns 0 on the very first run, and that call also writes first_open.txt.
            if (subDay == 0) {
                CMPUtils.getInstance().setGameCmpView(false);
            } else {
                if (subDay <= CMP_phase_3) {
                    double last_subDay;
                    // getLastOpenDay gives 0 when no refusal time was ever stored, so isNeedOpen
                    // is false and only the consent status is checked.
                    last_subDay = getLastOpenDay();
                    Log.i(TAG, "last_subDay00---: " + last_subDay);
                    boolean isNeedOpen = last_subDay / CMP_phase_1 >= 1;
                    if (cmp_reset_1_switch) {
                        CMPUtils.getInstance().setGameCmpView(isNeedOpen);
                    } else {
                        // With the switch off there is no reset, but consent is still checked.
                        CMPUtils.getInstance().setGameCmpView(false);
                    }
                } else {
                    if (cmp_reset_2_switch) {
                        double last_subDay;
                        last_subDay = getLastOpenDay();
                        Log.i(TAG, "last_subDay11---: " + last_subDay);
                        boolean isNeedOpen;
                        // For example, with subDay 10 and phases 7 + 7 = 14, the refusal age is
                        // ignored and no prompt is requested.
                        if (subDay < CMP_phase_3 + CMP_phase_2) {
                            last_subDay = 0;
                        }
                        isNeedOpen = last_subDay / CMP_phase_2 >= 1;
                        Log.i(TAG, "isNeedOpen---: " + isNeedOpen);
                        CMPUtils.getInstance().setGameCmpView(isNeedOpen);
                    } else {
                        CMPUtils.getInstance().setGameCmpView(false);
                    }
                }
            }
        } else {
            // Agreement is already stored or the switch is off. With the switch off ads start at
            // once; otherwise initCMP runs without a reset and starts ads from the consent state.
            if (!cmp_switch) {
                initializeMobileAdsSdk();
            } else {
                CMPUtils.getInstance().initCMP(false, false);
            }
        }
    }

    public boolean isAgree_CMP() {
        String isAgreeCMP = read("agree_cmp.txt");
        Log.i(TAG, "isAgreeCMP:" + isAgreeCMP);
        // A missing agree_cmp.txt counts as not agreed. It is written only when initCMP sees
        // purpose 1 granted.
        boolean isAgree = isAgreeCMP != null && isAgreeCMP != "";
        if (!cmp_switch) isAgree = true;
        Log.i(TAG, "isAgree:" + isAgree);
        return isAgree;
    }

    /**
     * needReset clears the stored consent so the form appears again. isFirst comes from
     * setGameCmpView when the status is REQUIRED, and it makes a refusal record its time.
     */
    public void initCMP(Boolean needReset, Boolean isFirst) {
        if (isCmpShowing) {
            Log.i(TAG, "cmp is showing");
            return;
        }
        ConsentDebugSettings debugSettings = getDebugSetting();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        if (needReset) consentInformation.reset();
        Log.i(TAG, "needReset---- " + needReset);

        //标记cmp即将显示
        cmpContentShown = true;
        // cmpContentShown stays true until the form closes or the update fails, which keeps
        // onForeground from starting a second prompt meanwhile.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    Log.i(TAG, "requestConsentInfoUpdate--success--");
                    isCmpShowing = true;
                    // After the update succeeds, the SDK shows the form only if it decides one is
                    // needed; the callback below runs either way.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            loadAndShowError -> {
                                //标记cmp可能已经显示
                                cmpContentShown = false;
                                if (loadAndShowError != null) {
                                    Log.w(TAG, String.format("%s: %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage()));
                                }
                                Log.i(TAG, "canRequestAds11--" + consentInformation.canRequestAds());
                                Log.i(TAG, "requestConsentInfoUpdate11--getConsentStatus--" + consentInformation.getConsentStatus());
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                                // This is the IAB TCF purpose consent string that the form writes.
                                // Its first character is purpose 1, and an empty string means no
                                // TCF answer exists, so ads start through initializeMobileAdsSdk.
                                String purposeConsents = sp.getString("IABTCF_PurposeConsents", "");
                                updateTheConsentStatusToFirebase(false);
                                if (!purposeConsents.isEmpty()) {
                                    char purposeOneString = purposeConsents.charAt(0);
                                    Log.i(TAG, "purposeOneString---" + purposeOneString);
                                    if (purposeOneString == '0') { //用户拒绝存储
                                        Log.i(TAG, "purposeOneString--用户拒绝存储--");
                                        // The refusal time starts the phase 1 or phase 2 wait that
                                        // setIsOpen measures through getLastOpenDay.
                                        if (IsFirstClickView() || isFirst) {
                                            sendLastOpenDay();
                                        }
                                        if (needReset) {
                                            AppActivity.analyticsLogEvent("CMP_purpose_1_Off");
                                            sendLastOpenDay();
                                        }
                                        // Recorded after the checks above, so those checks see
                                        // whether an earlier answer existed.
                                        setFirstClickView();
                                        initMax();
                                    } else if (purposeOneString == '1') { //用户同意存储
                                        Log.i(TAG, "purposeOneString--用户同意存储--");
                                        save("user_agree_cmp", "agree_cmp.txt");
                                        if (needReset) {
                                            AppActivity.analyticsLogEvent("CMP_purpose_1_On");
                                            // Logged only when an earlier answer had already been
                                            // recorded, because the recording happens after this
                                            // check.
                                            if (!IsFirstClickView()) {
                                                AppActivity.analyticsLogEvent("CMP_purpose_1_OffToOn");
                                            }
                                        }
                                        setFirstClickView();
                                        // The agreement marker is saved first, so later
                                        // isAgree_CMP calls in setIsOpen and below take the agreed
                                        // path.
                                        if (consentInformation.canRequestAds()) {
                                            initializeMobileAdsSdk();
                                        }
                                    }
                                } else {
                                    initializeMobileAdsSdk();
                                }
                                isCmpShowing = false;
                            }
                    );
                },
                requestConsentError -> {
                    // No form is shown after a failed update, so onForeground may check again.
                    cmpContentShown = false;
                    isCmpShowing = false;
                    Log.i(TAG, "requestConsentInfoUpdate--failed--");
                    Log.w(TAG, String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                });
        // ads preload
        CMPUtils.getInstance().getConsentStatus();
        // This runs right after the asynchronous update starts, on the state the SDK already
        // holds. Because of the shared atomic flag, whichever of this branch and the form callback
        // starts ads first wins, and the other skips.
        if (consentInformation.canRequestAds()) {
            if (isAgree_CMP()) {
                initializeMobileAdsSdk();
            } else {
                initMax();
            }
        }
    }

    /**
     * needReset here means the phase rules asked for a new prompt. Each status from the fresh
     * update is handled: UNKNOWN retries later, NOT_REQUIRED starts ads, and REQUIRED or OBTAINED
     * lead either to the game's own view or to initCMP.
     */
    public void setGameCmpView(Boolean needReset) {
        ConsentDebugSettings debugSettings = getDebugSetting();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    int requestConsentStatus = consentInformation.getConsentStatus();
                    Log.i(TAG, "setGameCmpView----contentStatus----" + requestConsentStatus);
                    if (requestConsentStatus == ConsentInformation.ConsentStatus.UNKNOWN) {
                        setTimeLoopStatus(requestConsentStatus, needReset, consentInformation.canRequestAds());
                        return;
                    } else if (requestConsentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                        updateTheConsentStatusToFirebase(true);
                        if (consentInformation.canRequestAds()) initializeMobileAdsSdk();
                        return;
                    } else {
                        boolean isFirst = requestConsentStatus == ConsentInformation.ConsentStatus.REQUIRED;
                        // Consent was given before and a new prompt is due, so the game script
                        // shows its own view on the GL thread instead of the platform form.
                        if (needReset && !isFirst) {
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i(TAG, "showCmpView---- ");
                                    Cocos2dxJavascriptJavaBridge.evalString("window.showCmpView()");
                                }
                            });
                            return;
                        }
                        CMPUtils.getInstance().initCMP(needReset, isFirst);
                    }
                },
                requestConsentError -> {
                    // After a failed update, only an UNKNOWN or NOT_REQUIRED status leads
                    // anywhere, through setTimeLoopStatus; other statuses stop here.
                    int requestConsentError_consentStatus = consentInformation.getConsentStatus();
                    Log.i(TAG, "setGameCmpView----requestConsentError----" + requestConsentError_consentStatus);
                    setTimeLoopStatus(requestConsentError_consentStatus, needReset, consentInformation.canRequestAds());
                });
    }

    private ConsentDebugSettings getDebugSetting() {
        if (isTest) {
            // The hashed id must match what the consent SDK expects for a test device. getDeviceId
            // supplies it as uppercase MD5 hex.
            String deviceId = CMPUtils.getDeviceId();
            Log.i(TAG, "deviceId---- " + deviceId);
            return new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)//地区测试
                    .addTestDeviceHashedId(deviceId)
                    .build();
        } else {
            return new ConsentDebugSettings.Builder(activity).build();
        }
    }

    public void setTimeLoopStatus(int consentStatus, boolean needReset, boolean canRequestAds) {
        Log.i(TAG, "----setTimeLoopStatus----" + consentStatus + needReset + canRequestAds);
        // Each UNKNOWN result posts a new retry after cmpInterval milliseconds, replacing the
        // stored runnable. This repeats until the status changes or ads start.
        if (consentStatus == ConsentInformation.ConsentStatus.UNKNOWN) {
            cmpRunnable = new Runnable() {
                @Override
                public void run() {
                    cmpRunnable = null;
                    setGameCmpView(needReset);
                }
            };
            this.mainHandler.postDelayed(cmpRunnable, cmpInterval);
        } else if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            updateTheConsentStatusToFirebase(true);
            if (canRequestAds) initializeMobileAdsSdk();
        }
    }

    public void updateTheConsentStatusToFirebase(boolean requiredStatus) {
    }

    /**
     * Starts an update with empty callbacks and returns at once with the status already held, so a
     * first call may return UNKNOWN.
     */
    public int getConsentStatus() {
        ConsentDebugSettings debugSettings = getDebugSetting();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                },
                requestConsentError -> {
                }
        );
        Log.i(TAG, "getConsentStatus----" + consentInformation.getConsentStatus());
        return consentInformation.getConsentStatus();
    }

    static public void resetCmpView() {
        Log.i(TAG, "resetCmpView----");
        CMPUtils.getInstance().initCMP(true, false); //重置cmp弹窗
    }

    static public void setShowCmpView() {
        Log.i(TAG, "setShowCmpView----");
        // Stores the current time as the last prompt time, which restarts the wait that setIsOpen
        // measures with getLastOpenDay.
        CMPUtils.getInstance().sendLastOpenDay();
    }

    static public void initMaxSdk() {
        Log.i(TAG, "initMaxSdk----");
        // A REQUIRED status forces the form with a reset. Any other status starts MAX through
        // initMax, which does nothing if ads were already started.
        if (CMPUtils.getInstance().getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            CMPUtils.getInstance().initCMP(true, false);
        } else {
            CMPUtils.getInstance().initMax();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet makes the check and the marking a single step, so only the first of
        // initializeMobileAdsSdk, initMax and start's skip branch gets past this point.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            Log.i(TAG, "MobileAdsInitializeCalled SKIP");
            return;
        }
        Log.i(TAG, "initializeMobileAdsSdk---");
        // This path reports consent as granted to AppLovin without reading the TCF string.
        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        if (cmpRunnable != null)
            this.mainHandler.removeCallbacks(cmpRunnable);
        // Ad network choice: the remote-config checks of the user's region (ru or normal) are tried
        // in order. Without remote control, MAX is always used.
        if(CheckAD.controlByRemoteConfig()) {
            if (CheckRegion.getRuResult()) {
                if (CheckAD.ruRemoteAdmob()) {
                    AD.initializePreferAdmob();
                    AppActivity.analyticsLogEvent("ru_remote_admob");
                }else if(CheckAD.ruRemoteMax()){
                    AD.initializePreferMax();
                    AppActivity.analyticsLogEvent("ru_remote_max");
                }else if(CheckAD.ruMax()){
                    AD.initializePreferMax();
                    AppActivity.analyticsLogEvent("ru_default_max");
                }else {
                    AD.initializePreferAdmob();
                    AppActivity.analyticsLogEvent("ru_default_admob");
                }
            }else if (CheckAD.normalRemoteAdmob()) {
                AD.initializePreferAdmob();
                AppActivity.analyticsLogEvent("normal_remote_admob");
            }else if(CheckAD.normalRemoteMax()){
                AD.initializePreferMax();
                AppActivity.analyticsLogEvent("normal_remote_max");
            }else if(CheckAD.normalMax()){
                AD.initializePreferMax();
                AppActivity.analyticsLogEvent("normal_default_max");
            }else {
                AD.initializePreferAdmob();
                AppActivity.analyticsLogEvent("normal_default_admob");
            }
        }else{
            AD.initializePreferMax();
            AppActivity.analyticsLogEvent("normal_default_max");
        }
    }
    public void processFetchFailure(){
        // The event is logged even when initMax then skips because ads already started.
        AppActivity.analyticsLogEvent("normal_default_max");
        initMax();
    }
    public void initMax(){
        if(isMobileAdsInitializeCalled.getAndSet(true)) return;
        Log.i(TAG, "initMax----");
        // A refusal of purpose 1 in the stored TCF string is reported as no consent; with no TCF
        // string (no form answered) consent is reported as before.
        String purposeConsents = PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_PurposeConsents", "");
        // Example: "10110" has '1' at purpose 1, so consent is true; "01110" gives false.
        boolean hasConsent = purposeConsents.isEmpty() || getPurpose(purposeConsents, 1);
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, activity);
        MetaData gdprMetaData = new MetaData(activity);
        // Unity Ads receives the same consent value through its metadata, which takes effect on
        // commit.
        gdprMetaData.set("privacy.consent", hasConsent); // Personalized ads for mediated Ad networks that support this configuration, only with consent
        gdprMetaData.commit();
        if (cmpRunnable != null)
            this.mainHandler.removeCallbacks(cmpRunnable);
        // Ad start is posted to the UI thread, because callers include the config fetch callback.
        activity.runOnUiThread(() -> {
            AD.initializePreferMax();
        });
    }

    /**
     * True until initCMP records an answer to the form.
     */
    public boolean IsFirstClickView() {
        String firstClickTime = read("first_click.txt");
        return firstClickTime == null || firstClickTime.equals("");
    }

    public void setFirstClickView() {
        // Stores epoch milliseconds as a decimal string, overwriting any earlier value, so the
        // file holds the latest answer time.
        Date date = new Date(System.currentTimeMillis());
        long dayTime = date.getTime();
        String currentDayTime = dayTime + "";
        save(currentDayTime, "first_click.txt");
    }

    public boolean IsFirstOpen() {
        String lastOpenTime = read("last_open.txt");
        Log.i(TAG, "--IsFirstOpen: " + lastOpenTime);
        return lastOpenTime == null || lastOpenTime.equals("");
    }

    /**
     * Whole days since the time in last_open.txt, or 0 when that file is missing or empty.
     */
    public long getLastOpenDay() {
        String lastOpenTime = read("last_open.txt");
        Log.i(TAG, "lastOpenTime: " + lastOpenTime);
        long last_subDay = 0;
        try {
            if (lastOpenTime == null || lastOpenTime.equals("")) {
                last_subDay = 0;
            } else {
                last_subDay = getSubDay(lastOpenTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "last_subDay: " + last_subDay);
        return last_subDay;
    }

    /**
     * Called through sendLastOpenDay when purpose 1 is refused, or when the game reports it showed
     * its view.
     */
    public void setLastOpenDay() {
        Date date = new Date(System.currentTimeMillis());
        long dayTime = date.getTime();
        String currentDayTime = dayTime + "";
        save(currentDayTime, "last_open.txt");
    }

    public void sendLastOpenDay() {
        setLastOpenDay();
    }

    /**
     * The first call stores the current time in first_open.txt and returns 0. Later calls return
     * whole days since that time.
     */
    public double getSubDay() {
        String firstOpenTime = read("first_open.txt");
        Log.i(TAG, "firstOpenTime: " + firstOpenTime);
        double subDay = 0;
        if (firstOpenTime == null || firstOpenTime.equals("")) {
            Date date = new Date(System.currentTimeMillis());
            long dayTime = date.getTime();
            String currentDayTime = dayTime + "";
            save(currentDayTime, "first_open.txt");
        } else {
            try {
                //获取第一次打开app距离现在的时间(天)
                subDay = getSubDay(firstOpenTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "距离第一次打开app的天数 subDay: " + (long) subDay);
        }
        return subDay;
    }

    /**
     * Rounds down to whole days. Example: 90,000,000 ms / 86,400,000 gives 1 day. A timestamp in
     * the future returns 0.
     */
    public static long getSubDay(String dayTime) throws ParseException {
        Log.v(TAG, "getSubDay---" + dayTime);//dayTime为传入的毫秒时间戳，字符串形式
        Date now = new Date(System.currentTimeMillis());// 获取当前时间
        long db = now.getTime() - Long.valueOf(dayTime);
        Log.v(TAG, String.format("getSubDay(dayTime)--yy---[%s]--[%s]", db, now.getTime()));
        if (db < 0) return 0;//不做处理
        long currentCeilDay = db / 1000 / 60 / 60 / 24;//毫秒换算为天
        Log.v(TAG, String.format("getSubDay(dayTime) -> [%s]", currentCeilDay));
        return currentCeilDay;
    }
    /**
     * Sets hour, minute and second to zero on a copy in the default time zone.
     */
    public static Date getStartTime(Date date) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(date);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return todayStart.getTime();
    }

    /**
     * Joins all lines with no separator. Any exception, such as a missing file, returns an empty
     * string.
     */
    public static String read(String fileName) {
        try {
            Context context = instance.activity.getApplicationContext();
            BufferedReader br = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)));
            StringBuffer result = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            br.close();
            String logContent = result.toString();
            Log.i(TAG, String.format("read file:[%s] content:[%s]", fileName, logContent));
            return logContent;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MODE_PRIVATE replaces the previous content. Failures are dropped with no log.
     */
    public static void save(String fileContent, String fileName) {
        try {
            Context context = instance.activity.getApplicationContext();
            FileOutputStream fileOutput = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOutput.write(fileContent.getBytes());
            fileOutput.close();
            Log.i(TAG, String.format("save file:[%s] content:[%s]", fileName, fileContent));
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing until init has stored an activity.
     */
    public static void logEvent(String eventName) {
        if(instance!=null && instance.activity!=null)
            instance.activity._analyticsLogEvent(eventName);
    }

    /**
     * Uppercase MD5 hex of the raw id, passed to the consent SDK as the test device id.
     */
    public static String getDeviceId() {
        return md5(GetDeviceId()).toUpperCase();
    }

    static public String GetDeviceId() {
        try {
            Context context = instance.activity.getApplicationContext();
            // From Android Q on, only ANDROID_ID is used. Earlier versions try the telephony
            // device id first. Any exception returns an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getDeviceId() != null) {
                return tm.getDeviceId();
            } else {
                return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the platform default charset for the input. Each byte becomes two hex digits, so 0x0a
     * becomes "0a" and the result is 32 characters long.
     */
    public static final String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(0xFF & digest[i]);
                if (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * Runs the probe off the main thread with a 10 second connect timeout. Success, or any other
     * failure, runs setIsOpen with the default phases 2, 7 and 7. Only a timeout skips consent and
     * starts ads on the main thread.
     */
    public void requestGoogle() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://www.google.com/");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.connect();
                    Log.i(TAG, "request google result : " + conn.getResponseCode());
                    CMPUtils.getInstance().setIsOpen(true, true, true, 2, 7, 7);
                } catch (SocketTimeoutException e) {
                    Log.i(TAG, "request google timeout:" + e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppActivity.analyticsLogEvent("request_gg_timeout");
                            CMPUtils.getInstance().initializeMobileAdsSdk();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "request google failed:" + e.hashCode() + ",message:" + e.getMessage());
                    CMPUtils.getInstance().setIsOpen(true, true, true, 2, 7, 7);
                }
            }
        }).start();
    }

    /**
     * The index is 1-based. Example: for "0110", idx 2 reads charAt(1) = '1', so the result is
     * true. idx 5 exceeds the length, and idx 0 is rejected, so both return false.
     */
    public boolean getPurpose(String purposeConsent, int idx) {
        if (purposeConsent.isEmpty() || purposeConsent.length() < idx || idx < 1) {
            return false;
        }
        return purposeConsent.charAt(idx - 1) == '1';
    }

}
