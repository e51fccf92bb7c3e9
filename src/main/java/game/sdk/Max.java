/*
 * Wraps the AppLovin MAX SDK for a Cocos2d-x game activity as a lazily created singleton that
 * loads, shows and tracks banner, interstitial and rewarded ads. init stores the activity and
 * starts SDK initialization. Once the SDK reports ready, ads are loaded on the UI thread and
 * isInitialized is set, which gates the show, lifecycle and reload methods. Ad listeners forward
 * each lifecycle step to the activity's analytics and report show results to the game through
 * GameApp.notify. Revenue callbacks report to Taichi and, except for the fixed-size banner, to
 * Adjust. Failed full-screen loads are retried on a main-looper Handler with a growing delay;
 * onPause cancels the retry and onResume turns it into an immediate load.
 */
package game.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import game.BaseAppActivity;
import game.GameApp;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * All ad state lives in instance fields of the single object returned by getInstance, and activity
 * must be set through init before other methods are used, since the load, show and listener paths
 * dereference it.
 */
public class Max {
    private static final String TAG = "MAX_TAG";
    private static final boolean DEBUG=false;

    private static Max instance;

    public AppActivity activity;

    /**
     * Return codes of getScreenType, ordered from the squarest screen to the most elongated.
     */
    private final int SCREEN_PAD = 0;
    private final int SCREEN_SHORT = 1;
    private final int SCREEN_LONG = 2;

    /**
     * Created once by loadInterstitialAd and reused for every later load; reloadAds clears it so
     * the next load builds a new one with fresh listeners.
     */
    private MaxInterstitialAd mInterstitial;
    private MaxAdView mAdView;
    /**
     * Chooses between the anchored adaptive banner and the fixed 320x50 or 728x90 banner each time
     * loadBannerAd builds a new view.
     */
    public boolean useAdaptiveBanner = true;
    /**
     * Pending retry tasks posted on mainHandler after a load failure; each clears its own field
     * when it runs, so a non-null value means a retry is still queued or was cancelled by onPause.
     */
    private Runnable interstitialRunnable,rewardedAdRunnable;
    private LinearLayout bannerLayout;

    /**
     * Active unit IDs read by every load and by initial; useID_1 overwrites them with the _1 set,
     * which only affects loads made afterwards.
     */
    private String bannerUnitId = "YOUR_MAX_BANNER_UNIT_ID";
    private String interstitialUnitId = "YOUR_MAX_INTERSTITIAL_UNIT_ID";
    private String rewardedAdUnitId = "YOUR_MAX_REWARDED_UNIT_ID";

    private String bannerUnitId_default = "YOUR_MAX_BANNER_UNIT_ID";
    private String interstitialUnitId_default = "YOUR_MAX_INTERSTITIAL_UNIT_ID";
    private String rewardedAdUnitId_default = "YOUR_MAX_REWARDED_UNIT_ID";

    private String bannerUnitId_1 = "YOUR_MAX_BANNER_UNIT_ID_1";
    private String interstitialUnitId_1 = "YOUR_MAX_INTERSTITIAL_UNIT_ID_1";
    private String rewardedAdUnitId_1 = "YOUR_MAX_REWARDED_UNIT_ID_1";

    private String apsAppId="";
    private String apsBannerUnitId="";
    private String apsLeaderUnitId="";
    private String apsInterstitialUnitId="";
    private String apsRewardedAdUnitId="";

    private MaxRewardedAd rewardedAd;
    private boolean rewardedAdCompleted;

    /**
     * Requested banner visibility, kept even while no banner exists so that a layout built later
     * starts in the state last asked for through showBannerAd or hideBannerAd.
     */
    private int visibility = View.INVISIBLE;
    /**
     * While APS is enabled and these flags are true, interstitial and rewarded loads go to the APS
     * loaders instead of the MAX load call.
     */
    private static boolean isIntFirstLoad=true;
    private static boolean isRewardFirstLoad=true;

    /**
     * Retry delays in milliseconds, starting at 30000, raised by 10000 after each failed load
     * until they reach 90000, and reset to 30000 when a load succeeds.
     */
    private int interstitialInterval = 30000;
    private int rewardedAdInterval = 30000;
    private int impressionInterval = 0;

    /**
     * Click counts reset on each successful load of that format; the banner logs an extra event
     * from the second click since its latest load onward.
     */
    private int bannerClicked = 0;
    private int interstitialClicked = 0;
    private int rewardedAdClicked = 0;

    /**
     * Main-looper handler created in initial and used for load retries and for reloadAds.
     */
    private Handler mainHandler;
    private String mMethod;
    /**
     * Set false just before a rewarded ad is shown and true in onUserRewarded, then read in
     * onAdHidden to pick which dismissal event the game receives.
     */
    private boolean getReward;
    /**
     * Set only inside the SDK initialization callback; until it is true the show methods report
     * NotLoad and the lifecycle and reload methods do nothing.
     */
    private boolean isInitialized = false;
    private boolean isApsEnable=false;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static Max getInstance(){
        if(instance==null){
            instance=new Max();
        }

        return instance;
    }

    /**
     * Stores the activity first because initial, every loader and every listener read it.
     */
    public void init(AppActivity activity) {
        this.activity = activity;
        Taichi.getInstance().init(activity);

        initial();
    }

    /**
     * Builds the initialization configuration from the current three unit IDs, sets verbose
     * logging and muted audio on the SDK settings, then calls initialize.
     */
    void initial(){
        if(isApsEnable){
            initialApsSdk();
        }

        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder( "YOUR_APPLOVIN_SDK_KEY", activity )
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .setAdUnitIds( List.of( bannerUnitId, interstitialUnitId, rewardedAdUnitId ) )
                .build();
        AppLovinSdk.getInstance( activity ).getSettings().setVerboseLogging( true);
        AppLovinSdk.getInstance( activity ).getSettings().setMuted( true );

        AppLovinSdk.getInstance( activity ).initialize( initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                /**
                 * AppLovin SDK is initialized, start loading ads
                 */
                loadAllAd();
                // Set only after loadAllAd has been called, so show calls made before this point
                // are refused even if loads are already queued.
                isInitialized = true;
            }
        } );

        // The failure retries and reloadAds both post to this handler.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void showMediationDebugger(){
        AppLovinSdk.getInstance( activity ).showMediationDebugger();
    }

    /**
     * Loads the banner in one UI-thread task, and the interstitial then the rewarded ad in a
     * second UI-thread task posted from a short-lived background thread, so all three load calls
     * run on the UI thread. Nothing happens while activity is null.
     */
    private void loadAllAd(){
        if(activity !=null){
            activity.runOnUiThread(() -> loadBannerAd());
            new Thread(() -> activity.runOnUiThread(() -> {
                loadInterstitialAd();
                loadRewardedAd();
            })).start();
        }
    }

    /**
     * Builds the listener shared by both banner kinds; every callback logs and sends a matching
     * analytics event, and the load and click callbacks also update bannerClicked.
     */
    MaxAdViewAdListener createMaxAdViewAdListener(){
        return new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdExpanded");
                activity.analyticsLogEvent("max_ban_onAdExpanded");
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdCollapsed");
                activity.analyticsLogEvent("max_ban_onAdCollapsed");
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdLoaded");
                activity.analyticsLogEvent("max_ban_onAdLoaded");
                bannerClicked = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdDisplayed");
                activity.analyticsLogEvent("max_ban_onAdDisplayed");
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Log.i(TAG, "max_banner_onAdHidden");
                activity.analyticsLogEvent("max_ban_onAdHidden");
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.i(TAG, "onAdClicked");
                activity.analyticsLogEvent("max_ban_onAdClicked");
                bannerClicked++;
                // bannerClicked is zeroed on each load, so this extra event fires on the second
                // and later clicks after the latest load.
                if(bannerClicked > 1) {
                    activity.analyticsLogEvent("max_ban_onAdClicked_more");
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.i(TAG, "max_banner_onAdLoadFailed");
                activity.analyticsLogEvent("max_ban_onAdLoadFailed");
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.i(TAG, "max_banner_onAdDisplayFailed");
                activity.analyticsLogEvent("max_ban_onAdDisplayFailed");
            }
        };
    }

    /**
     * Replaces any current banner with a newly built one; an empty bannerUnitId skips everything
     * and leaves an existing banner in place.
     */
    private void loadBannerAd() {

        if (bannerUnitId.length() == 0) {
            return;
        }

        // Takes the previous banner out of the content view and destroys it, so that repeated
        // loads, such as reloadAds, do not stack layouts.
        if (mAdView != null)
        {
            bannerLayout.removeView(mAdView);
            mAdView.destroy();
            bannerLayout.setVisibility(View.INVISIBLE);

        }
        // Detaches the old container from the content view so that the container added by the
        // create methods below is the only banner container on screen.
        if (bannerLayout != null)
        {
            ViewGroup parent = (ViewGroup)bannerLayout.getParent();
            parent.removeView(bannerLayout);
        }

        if(useAdaptiveBanner) {
            createAnchoredAdaptiveBannerAd();
        } else {
            createBannerAd();
        }
    }

    /**
     * Builds a fixed-size banner inside a new vertical LinearLayout and adds it at the bottom
     * centre of the activity content view.
     */
    private void createBannerAd() {
        // Banners are sized to 320x50 on phones and 728x90 on tablets
        final int adWidth;
        final int adHeight;

        // The tablet size needs both the AppLovin check and the activity's own isTablet check to
        // pass; otherwise the phone size is used.
        if ( AppLovinSdkUtils.isTablet( activity ) && AppActivity.isTablet())
        {
            adWidth = 728;
            adHeight = 90;
        }
        else
        {
            adWidth = 320;
            adHeight = 50;
        }

        Log.i(TAG, "adWidth=" + adWidth +"-adHeight="+adHeight);

        mAdView = new MaxAdView(bannerUnitId, activity);
        mAdView.setListener(createMaxAdViewAdListener());
        mAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                Log.i(TAG, "onAdRevenuePaid banner");
                Taichi.getInstance().firebaseToTrackAdRevenue(maxAd);
            }
        });

        // Turns off the SDK's adaptive sizing so the ad keeps the fixed size chosen above.
        mAdView.setExtraParameter("adaptive_banner", "false");
        bannerLayout = new LinearLayout(activity);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        // Starts in the last requested visibility, so a banner hidden before a reload stays
        // hidden.
        bannerLayout.setVisibility(visibility);
        int heightPx = AppLovinSdkUtils.dpToPx( activity, adHeight );

        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        mAdView.setLayoutParams(layoutParams);

        bannerLayout.addView(mAdView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        float density =  activity.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding and adds one pixel; at density 2.75 a 50 dp height
        // gives 137.5 + 0.5 = 138, plus 1 = 139 px, and a 320 dp width gives 880.5 truncated to
        // 880, plus 1 = 881 px.
        params.height=(int) ((adHeight * density) + 0.5f)+1;
        params.width=(int) ((adWidth * density) + 0.5f)+1;
        activity.addContentView(bannerLayout,params);

        // With APS enabled the load is left to loadApsBanner, and mAdView.loadAd is not called
        // here.
        if(isApsEnable){
            loadApsBanner();
        }else {
            mAdView.loadAd();
        }
    }

    /**
     * Builds an anchored adaptive banner as wide as the screen's short side and adds it at the
     * bottom centre of the content view.
     */
    void createAnchoredAdaptiveBannerAd(){
        // Taking the smaller of width and height gives the same banner width in portrait and
        // landscape; on a 1080x2400 screen both orientations give 1080 px, about 393 dp at density
        // 2.75.
        int widthPx = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        int widthDp=AppLovinSdkUtils.pxToDp( activity, widthPx);
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        int height = AppLovinSdkUtils.dpToPx(activity, heightDp);

        // The value passed on is in dp, while the view params below use the pixel height.
        BaseAppActivity.setBannerHeight(heightDp);

        Log.i(TAG, String.format("[MaxBanner] adW = [%s] adW_2 = [%s] heightDp=[%s]",  widthPx, widthDp, heightDp));

        MaxAdViewConfiguration adViewConfig = MaxAdViewConfiguration.builder()
                .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                .setAdaptiveWidth(widthDp)
                .build();

        mAdView = new MaxAdView(bannerUnitId, adViewConfig );
        mAdView.setListener(createMaxAdViewAdListener());
        // Unlike the fixed banner, this revenue listener reports to Adjust as well as to Taichi,
        // with revenue in USD and the network, unit and placement taken from the ad.
        mAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                Log.i(TAG, "onAdRevenuePaid_Banner");
                AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adRevenue.setRevenue(maxAd.getRevenue(), "USD");
                adRevenue.setAdRevenueNetwork(maxAd.getNetworkName());
                adRevenue.setAdRevenueUnit(maxAd.getAdUnitId());
                adRevenue.setAdRevenuePlacement(maxAd.getPlacement());
                // track Adjust ad revenue
                Adjust.trackAdRevenue(adRevenue);
                Log.i(TAG, "Adjust.trackAdRevenue banner");
                Taichi.getInstance().firebaseToTrackAdRevenue(maxAd);
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( widthPx, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mAdView.setLayoutParams( params );

        bannerLayout = new LinearLayout(activity);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        bannerLayout.setVisibility(visibility);
        bannerLayout.addView( mAdView );

        // The container wraps its content, so its size follows the params set on mAdView above.
        FrameLayout.LayoutParams params_bannerLayout = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_bannerLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        activity.addContentView(bannerLayout,params_bannerLayout);
        // This path calls loadAd directly whether or not APS is enabled.
        mAdView.loadAd();
    }

    /**
     * Positions the banner container from a centre point: x and y are the centre and width and
     * height the size in pixels, so x = 540 with width = 320 gives leftMargin 380, and y = 100
     * with height = 50 gives bottomMargin 75. Nothing happens before a banner exists.
     */
    public void setBannerPosition(final float x, final float y, final float width, final float height) {
        if(bannerLayout ==null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Edits the params the container was added with, which are the FrameLayout params
                // passed to addContentView.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.leftMargin = (int) (x - width / 2);
                params.bottomMargin = (int) (y - height / 2);
                params.width = (int) width;
                params.height =   (int) height;
                bannerLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Pins the container to the top at full width and 70 dp tall, with its top margin taken from
     * index 0 of the Cocos2d-x safe area; at density 3 the height is 210 px.
     */
    public void bannerKeepTopCenter(){
        if(bannerLayout ==null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = (int) Cocos2dxHelper.getSafeArea()[0];
                params.leftMargin = 0;
                float density =  activity.getResources().getDisplayMetrics().density;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height =   (int) ((70 * density) + 0.5f);
                bannerLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Same as bannerKeepTopCenter but anchored to the bottom, with the bottom margin taken from
     * index 2 of the safe area.
     */
    public void bannerKeepBottomCenter(){
        if(bannerLayout ==null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.bottomMargin = (int) Cocos2dxHelper.getSafeArea()[2];
                params.leftMargin = 0;
                float density =  activity.getResources().getDisplayMetrics().density;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height =   (int) ((70 * density) + 0.5f);
                bannerLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Records the visible state even when no banner exists yet, so a banner built later appears at
     * once.
     */
    public void showBannerAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "showBannerAd");
                visibility = View.VISIBLE;
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideBannerAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "hideBannerAd");
                visibility = View.INVISIBLE;
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Reports the state requested through showBannerAd and hideBannerAd, not whether a banner has
     * loaded or is attached.
     */
    public boolean isBannerVisible(){
        return visibility==View.VISIBLE;
    }

    /**
     * Creates the interstitial and its listeners on first use, then starts a load; later calls
     * reuse the same object and only load again.
     */
    public void loadInterstitialAd() {

        if(interstitialUnitId.length() == 0){
            return;
        }

        if(mInterstitial == null)
        {
            mInterstitial = new MaxInterstitialAd(interstitialUnitId, activity);
            final MaxAdListener listener = new MaxAdListener() {

                @Override
                public void onAdLoaded(final MaxAd maxAd)
                {
                    Log.i(TAG, "max_int_onAdLoaded");
                    // A successful load ends any backoff, so the next failure waits 30 s again.
                    interstitialInterval = 30000;
                    interstitialClicked = 0;
                    activity.analyticsLogEvent("max_int_onAdLoaded");
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd)
                {
                    Log.i(TAG, "max_int_onAdDisplayed");
                    activity.analyticsLogEvent("max_int_onAdDisplayed");
                    // interShowing tells the activity a full-screen interstitial is on screen;
                    // onAdHidden and onAdDisplayFailed clear it.
                    activity.interShowing = true;
                    GameApp.notify(activity, "GameAppEvent.Admob.Inter.onAdImpression");
                }

                @Override
                public void onAdHidden(final MaxAd maxAd)
                {
                    Log.i(TAG, "max_int_onAdHidden");
                    // Starts loading the next interstitial as soon as the current one closes, so
                    // one can be ready for the next show call.
                    loadInterstitialAd();
                    activity.analyticsLogEvent("max_int_onAdHidden");
                    activity.interShowing = false;
                    GameApp.notify(activity, "GameAppEvent.Admob.Inter.onAdDismissedFullScreenContent");
                }

                @Override
                public void onAdClicked(final MaxAd maxAd)
                {
                    Log.i(TAG, "max_int_onAdClicked");
                    activity.analyticsLogEvent("max_int_onAdClicked");
                    interstitialClicked++;
                    if(interstitialClicked > 1) {
                    }
                }

                @Override
                public void onAdLoadFailed(final String s, final MaxError maxError)
                {
                    Log.i(TAG, "max_int_onAdLoadFailed");
                    activity.analyticsLogEvent("max_int_onAdLoadFailed");
                    /**
                     * AppLovin recommends that you retry with exponentially higher delays, up to a maximum delay.
                     */
                    interstitialRunnable=new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the field when the retry runs lets onPause and onResume
                            // tell whether a retry is still pending.
                            interstitialRunnable=null;
                            loadInterstitialAd();
                        }
                    };

                    // Uses the delay before the increase below is applied.
                    mainHandler.postDelayed(interstitialRunnable, interstitialInterval );

                    if(interstitialInterval < 90000) {
                        interstitialInterval = interstitialInterval + 10000;
                    }

                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError)
                {
                    Log.i(TAG, "max_int_onAdDisplayFailed");
                    /**
                     * AppLovin recommends that you load the next ad.
                     */
                    loadInterstitialAd();
                    activity.analyticsLogEvent("max_int_onAdDisplayFailed");
                    activity.interShowing = false;
                    GameApp.notify(activity, "GameAppEvent.Admob.Inter.onAdFailedToShowFullScreenContent");
                }
            };
            mInterstitial.setListener(listener);
            mInterstitial.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    Log.i(TAG, "onAdRevenuePaid interstitial");
                    AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
                    adRevenue.setRevenue(maxAd.getRevenue(), "USD");
                    adRevenue.setAdRevenueNetwork(maxAd.getNetworkName());
                    adRevenue.setAdRevenueUnit(maxAd.getAdUnitId());
                    adRevenue.setAdRevenuePlacement(maxAd.getPlacement());
                    // track Adjust ad revenue
                    Adjust.trackAdRevenue(adRevenue);
                    Log.i(TAG, "Adjust.trackAdRevenue interstitial");
                    Taichi.getInstance().firebaseToTrackAdRevenue(maxAd);
                }
            });
        }

        if(isApsEnable&&isIntFirstLoad){
            loadApsInt();
        }else {
            mInterstitial.loadAd();
        }
    }

    /**
     * True only when the interstitial exists and the SDK reports an ad ready to show.
     */
    public boolean hasInterstitialAd()
    {
        return mInterstitial != null && mInterstitial.isReady();
    }

    public void showInterstitialAd() {
        // Refuses before SDK initialization or before the first load has created the interstitial,
        // and tells the game with a NotLoad event.
        if(!isInitialized || mInterstitial == null) {
            GameApp.notify(activity, "GameAppEvent.Admob.Inter.NotLoad");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because reloadAds can clear mInterstitial between
                // the outer check and the moment this task runs.
                if (mInterstitial != null && mInterstitial.isReady()) {
                    mInterstitial.showAd(activity);
                }else{
                    GameApp.notify(activity, "GameAppEvent.Admob.Inter.NotLoad");
                }
            }
        });
    }

    /**
     * Follows the same structure as loadInterstitialAd for the rewarded ad, with its own retry
     * delay and retry runnable.
     */
    public void loadRewardedAd() {
        if(rewardedAdUnitId.length() == 0) {
            return;
        }

        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(rewardedAdUnitId, activity);

            MaxRewardedAdListener listener = new MaxRewardedAdListener() {

                @Override
                public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                    Log.i(TAG, "max_rv_onUserRewarded");
                    activity.analyticsLogEvent("max_reward_onUserRewarded");
                    getReward = true;
                }

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Log.i(TAG, "max_rv_onAdLoaded");

                    rewardedAdInterval = 30000;
                    rewardedAdClicked = 0;

                    activity.analyticsLogEvent("max_reward_onAdLoaded");
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {

                    Log.i(TAG, "max_rv_onAdDisplayed");

                    rewardedAdCompleted = true;

                    activity.analyticsLogEvent("max_reward_onAdDisplayed");
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    Log.i(TAG, "max_rv_onAdHidden");

                    activity.analyticsLogEvent("max_reward_onAdHidden");

                    // getReward is true only if onUserRewarded ran since showRewardedAd reset it,
                    // so the event the game receives tells it whether the reward was earned.
                    if (getReward) {
                        GameApp.notify(activity, "GameAppEvent.Admob.RewardVideo.onAdDismissedFullScreenContent_UserEarnedReward");
                    } else {
                        GameApp.notify(activity, "GameAppEvent.Admob.RewardVideo.onAdDismissedFullScreenContent");
                    }
                    // Reloads after dismissal so the next rewarded ad can be ready.
                    loadRewardedAd();
                }

                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    Log.i(TAG, "max_rv_onAdClicked");
                    activity.analyticsLogEvent("max_reward_onAdClicked");
                    rewardedAdClicked++;
                    if(rewardedAdClicked > 1) {
                    }
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.i(TAG, "max_rv_onAdLoadFailed");
                    activity.analyticsLogEvent("max_reward_onAdLoadFailed");

                    /**
                     * AppLovin recommends that you retry with exponentially higher delays, up to a maximum delay.
                     */

                    rewardedAdRunnable=new Runnable() {
                        @Override
                        public void run() {
                            rewardedAdRunnable = null;
                            loadRewardedAd();
                        }
                    };

                    mainHandler.postDelayed(rewardedAdRunnable, rewardedAdInterval );

                    if(rewardedAdInterval < 90000) {
                        rewardedAdInterval = rewardedAdInterval + 10000;
                    }
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

                    /**
                     * AppLovin recommends that you load the next ad.
                     */
                    Log.i(TAG, "max_rv_onAdDisplayFailed");
                    activity.analyticsLogEvent("max_reward_onAdDisplayFailed");
                    loadRewardedAd();
                    GameApp.notify(activity, "GameAppEvent.Admob.RewardVideo.onAdFailedToShowFullScreenContent");
                }
            };

            rewardedAd.setListener(listener);
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    Log.i(TAG, "onAdRevenuePaid rewarded");
                    AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
                    adRevenue.setRevenue(maxAd.getRevenue(), "USD");
                    adRevenue.setAdRevenueNetwork(maxAd.getNetworkName());
                    adRevenue.setAdRevenueUnit(maxAd.getAdUnitId());
                    adRevenue.setAdRevenuePlacement(maxAd.getPlacement());
                    // track Adjust ad revenue
                    Adjust.trackAdRevenue(adRevenue);
                    Log.i(TAG, "Adjust.trackAdRevenue rewarded");
                    Taichi.getInstance().firebaseToTrackAdRevenue(maxAd);
                }
            });
        }

        if(isApsEnable&&isRewardFirstLoad){
            loadApsReward();
        }else {
            rewardedAd.loadAd();
        }
    }

    /**
     * True only when the rewarded ad exists and the SDK reports an ad ready to show.
     */
    public boolean hasRewardAd()
    {
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * The method name and the completion flag are set before the initialization check, so they
     * change even when the call is refused.
     */
    public void showRewardedAd(String method) {
        mMethod = method;
        rewardedAdCompleted = false;

        if(!isInitialized) {
            GameApp.notify(activity, "GameAppEvent.Admob.RewardVideo.NotLoad");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the readiness check or from showAd is reported to the game as
                // NotLoad instead of escaping the UI task.
                try {
                    if (hasRewardAd()) {
                        activity.analyticsLogEvent("reward_ready");
                        activity.analyticsLogEvent("call_show_reward");
                        // Cleared right before showing, so a reward from an earlier ad cannot mark
                        // this one as earned.
                        getReward = false;
                        rewardedAd.showAd(activity);
                    } else {
                        activity.analyticsLogEvent("reward_not_ready");
                        GameApp.notify(activity, "GameAppEvent.Admob.RewardVideo.NotLoad");
                    }

                } catch (Exception e) {
                    GameApp.notify(activity, "GameAppEvent.Admob.RewardVideo.NotLoad");
                    e.printStackTrace();
                }
            }
        });
    }

    public int impressionInterval(){
        return impressionInterval;
    }

    /**
     * Cancels queued load retries but leaves the runnable fields set, which onResume reads as a
     * sign that a retry was pending.
     */
    public void onPause(){
        Log.i(TAG, "onPause");
        if(isInitialized) {
            if (interstitialRunnable != null) {
                mainHandler.removeCallbacks(interstitialRunnable);
            }

            if (rewardedAdRunnable != null) {
                mainHandler.removeCallbacks(rewardedAdRunnable);
            }
        }
    }

    public void onResume(){
        Log.i(TAG, "onResume");
        // A retry removed in onPause is replaced here by an immediate load.
        if(isInitialized) {
            //重新載入廣告
            if (interstitialRunnable != null) {
                // Clearing the field first means a second onResume does not start another load for
                // the same cancelled retry.
                interstitialRunnable=null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                });
            }
            if (rewardedAdRunnable != null) {
                rewardedAdRunnable=null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedAd();
                    }
                });
            }
        }
    }

    /**
     * After initialization this destroys the banner view and the interstitial; the rewarded ad is
     * not destroyed here.
     */
    public void onDestroy(){
        if(isInitialized) {
            mAdView.destroy();
            mInterstitial.destroy();
        }
    }

    /**
     * Drops both full-screen ad objects so the next loads build new ones with fresh listeners,
     * then rebuilds the banner and reloads all three formats 10 ms later. Nothing happens before
     * initialization.
     */
    public void reloadAds(){
        if(!isInitialized) return;

        mInterstitial = null;
        rewardedAd = null;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
                loadInterstitialAd();
                loadRewardedAd();
            }
        };

        // Posted to the main looper because loadBannerAd changes views.
        mainHandler.postDelayed(r, 10);

    }

    /**
     * Classifies the screen by the ratio of its short side to its long side, using real metrics so
     * the system bars count toward the size.
     */
    public int getScreenType() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int webWidth = metrics.widthPixels;
        int webHeight = metrics.heightPixels;
        if (webWidth > webHeight) {
            webWidth = metrics.heightPixels;
            webHeight = metrics.widthPixels;
        }
        // Short side over long side, so orientation does not matter. For example, 1080x1920 gives
        // 0.5625, which lies between the two thresholds and returns SCREEN_SHORT.
        double webScale = (double) webWidth / webHeight;
        Log.d(TAG, "width, " + webWidth);
        Log.d(TAG, "height, " + webHeight);
        Log.d(TAG, "scale, " + webScale);
        // Ratios above the upper threshold return SCREEN_PAD and ratios below the lower one return
        // SCREEN_LONG; for example 1536x2048 gives 0.75 and SCREEN_PAD, while 1080x2400 gives 0.45
        // and SCREEN_LONG. Only the narrow band between the two thresholds returns SCREEN_SHORT.
        if (webScale > 0.5627931214174049) {
            return SCREEN_PAD;
        } else if (webScale < 0.5622071837584591) {
            return SCREEN_LONG;
        } else {
            return SCREEN_SHORT;
        }
    }

    /**
     * Switches the active unit IDs to the _1 set; ad objects that already exist keep their old
     * IDs, and initial uses whichever set is active when it runs.
     */
    public void useID_1(){

        bannerUnitId = bannerUnitId_1;
        interstitialUnitId = interstitialUnitId_1;
        rewardedAdUnitId = rewardedAdUnitId_1;
    }

    private void initialApsSdk(){

    }

    private void loadApsInt(){

    }

    private void loadApsReward(){

    }

    private void loadApsBanner(){

    }
}
