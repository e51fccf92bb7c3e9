/*
 * Loads and shows AdMob rewarded video ads for the game activity, and tells the game through
 * GameApp.notify whether a shown video ended with the reward earned. init must run first, because
 * load and show return at once until initDone is set. load runs on the UI thread and stores a
 * loaded ad in mRewardedAd with Adjust and Taichi revenue reporting attached. On failure it
 * notifies the game and keeps at most one retry scheduled, with a growing delay. show records
 * progress in rewardedAdCompleted, which the dismissal callback reads to pick the event it sends,
 * and with autoLoad true a dismissed ad or one that failed to show triggers a fresh load.
 */
package game.sdk;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import game.BaseAppActivity;
import game.GameApp;

public class AdmobRewardVideo {
    private String mMethod;
    /**
     * When false, init takes the unit id from the ADMOB_REWARD_AD_ID meta-data value instead of
     * the built-in default.
     */
    boolean isTest = false;
    public BaseAppActivity app = null;
    public String unitId = "ca-app-pub-3940256099942544/5224354917";
    public final String TAG = "[AdmobRewardVideo]";
    public RewardedAd mRewardedAd = null;
    /**
     * Retry delay in milliseconds: it starts at 30000, rises by 10000 with each failed load up to
     * 90000, and resets on success.
     */
    public int rewardedAdInterval = 30*1000;
    public int rewardedAdClicked = 0;
    /**
     * Non-null only while a retry is scheduled; a failure that arrives while it is set schedules
     * nothing more.
     */
    Runnable rewardedAdRunnable = null;
    // 1 = show requested, 2 = shown, 3 = reward earned
    public int rewardedAdCompleted = 0;
    /**
     * True, so each dismissal or show failure starts a new load, and load keeps any held ad while
     * it requests another.
     */
    boolean autoLoad = true;
    public boolean initDone = false;

    public String getADID(){
        return app.getMetaData("ADMOB_REWARD_AD_ID");
    }

    public void init(BaseAppActivity app) {
        initDone = true;
        this.app = app;

        if(!isTest) {
            unitId = getADID();
        }
        app.PrintLog(TAG+"unitId=[%s]", unitId);
    }

    public void load() {
        if(!initDone) return;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty unit id, for example from empty meta-data, skips the request entirely
                // and schedules no retry.
                if (unitId.length() == 0) return;
                app.PrintLog(TAG+" LOAD_START");
                // The held ad is dropped before the new request only when autoLoad is off; with
                // autoLoad on, hasAD can stay true while the load runs.
                if (!autoLoad) {
                    mRewardedAd = null;
                }
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(app,unitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        app.PrintLog(TAG+"admob_rv_onAdLoaded");
                        mRewardedAd = rewardedAd;
                        // Success resets the retry delay to 30 seconds and the click count for the
                        // new ad.
                        rewardedAdInterval = 30*1000;
                        rewardedAdClicked = 0;

                        // Unlike the interstitial, the game is told about each successful load.
                        GameApp.notify(app,"GameAppEvent.Admob.RewardVideo.Load");
                        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                app.PrintLog(TAG+"onPaidEvent");
                                app.analyticsLogEvent("admob_reward_payEvent");
                                ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                                AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();

                                AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                                // 覆蓋的金額 double
                                // 幣種 String
                                adRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
                                adRevenue.setAdRevenueNetwork(loadedAdapterResponseInfo.getAdSourceName());
                                Adjust.trackAdRevenue(adRevenue);
                                app.PrintLog(TAG+"Adjust.trackAdRevenue");
                                Taichi.getInstance().logTaichi(adValue);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        String error = loadAdError.getMessage();
                        // The game hears about every failure, including ones that arrive while a
                        // retry is already scheduled.
                        GameApp.notify1(app,"GameAppEvent.Admob.RewardVideo.LoadFailed", error);
                        app.PrintLog(TAG+"admob_rv_onAdFailedToLoad: "+error);
                        // Returning here keeps a single retry chain, and any held ad is also left
                        // untouched.
                        if (rewardedAdRunnable != null) {
                            // waiting to load.
                            app.PrintLog(TAG+"video reloading");
                            return;
                        }

                        mRewardedAd = null;
                        rewardedAdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                rewardedAdRunnable = null;
                                // If another request loaded an ad in the meantime, no retry is
                                // needed, so load is called only when no ad is held.
                                if (mRewardedAd == null) {
                                    load();
                                }
                            }
                        };
                        // The delay is read before it is raised, so the first failure waits 30
                        // seconds, the next 40, and so on up to 90, where it stays.
                        app.setTimeout(rewardedAdRunnable, rewardedAdInterval);
                        if(rewardedAdInterval < 90*1000) {
                            rewardedAdInterval += 10*1000;
                        }
                    }

                });
            }
        });
    }

    public void show() {
        if(!initDone) return;
        // This is set on the calling thread before the switch to the UI thread, so it reads 1 even
        // when no ad is held and only NotLoad is sent.
        rewardedAdCompleted = 1;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd != null) {
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            app.PrintLog(TAG+"admob_rv_onAdFailedToShowFullScreenContent");
                            // As with the interstitial: the ad is used up, a new load starts and
                            // the game is told.
                            mRewardedAd = null;
                            if (autoLoad) {
                                load();
                            }
                            GameApp.notify(app,"GameAppEvent.Admob.RewardVideo.onAdFailedToShowFullScreenContent");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            app.PrintLog(TAG+"admob_rv_onAdShowedFullScreenContent");
                            // Marks that the video actually appeared; a dismissal while the value
                            // is still 1 sends no event to the game.
                            rewardedAdCompleted = 2;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            app.PrintLog(TAG+"admob_rv_onAdDismissedFullScreenContent");
                            mRewardedAd = null;
                            if (autoLoad) {
                                load();
                            }

                            // Relies on the reward callback running before dismissal: a video
                            // watched without a reward ends at 2, a rewarded one at 3, and each
                            // sends a different event.
                            if (rewardedAdCompleted == 2) {
                                GameApp.notify(app,"GameAppEvent.Admob.RewardVideo.onAdDismissedFullScreenContent");
                            } else if (rewardedAdCompleted == 3) {
                                GameApp.notify(app,"GameAppEvent.Admob.RewardVideo.onAdDismissedFullScreenContent_UserEarnedReward");
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            app.PrintLog(TAG+"admob_rv_onAdImpression");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            app.PrintLog(TAG+"admob_rv_onAdClicked");
                            rewardedAdClicked++;
                        }
                    });

                    // The reward listener only records state 3; the game learns of the reward from
                    // the dismissal event, not from here.
                    mRewardedAd.show(app, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.

                            rewardedAdCompleted = 3;
                        }

                    });
                } else {
                    // With no ad held, the game gets NotLoad while rewardedAdCompleted stays at 1.
                    GameApp.notify(app,"GameAppEvent.Admob.RewardVideo.NotLoad");
                }
            }
        });
    }

    /**
     * True from a successful load until dismissal or a failed show clears the ad.
     */
    public boolean hasAD() {
        return mRewardedAd != null;
    }
}
