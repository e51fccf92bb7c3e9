/*
 * Loads and shows one AdMob interstitial ad at a time for the game activity passed to init, and
 * reports each stage to logs, analytics events and GameApp.notify messages. init must run first:
 * load and show return at once while initDone is false, and onDestroy sets it back to false. load
 * moves to the UI thread, drops any held ad and requests a new one. A successful load stores the
 * ad in mInterstitial and attaches revenue reporting to Adjust and Taichi; a failed load schedules
 * another load after a delay that grows with each failure. show attaches full-screen callbacks and
 * shows the held ad, and because autoLoad is false nothing reloads afterwards unless the game
 * calls load again.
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
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import game.BaseAppActivity;
import game.GameApp;

public class AdmobInterAD {
    /**
     * When false, init replaces the built-in default unit id with the ADMOB_INTERSTITIAL_ID
     * meta-data value; when true the default is kept.
     */
    boolean isTest = false;
    public BaseAppActivity app = null;

    public String interstitialUnitId = "ca-app-pub-3940256099942544/1033173712";
    public final String TAG = "[AdmobInterstitial]";
    public InterstitialAd mInterstitial = null;
    /**
     * Retry delay in milliseconds for the next failed load; every successful load resets it to
     * 30000.
     */
    public int interstitialInterval = 30*1000;
    /**
     * Counts clicks on the current ad; each successful load resets it, so the extra-click event
     * counts per ad.
     */
    public int interstitialClicked = 0;
    /**
     * Holds the retry task between a failed load and the moment that task runs.
     */
    Runnable interstitialRunnable = null;
    /**
     * False, so a dismissed ad or one that failed to show is not replaced automatically; the game
     * must call load.
     */
    boolean autoLoad = false;
    public boolean initDone = false;

    public String getADID(){
        return app.getMetaData("ADMOB_INTERSTITIAL_ID");
    }

    public void init(BaseAppActivity app) {
        initDone = true;
        this.app = app;

        if(!isTest) {
            interstitialUnitId = getADID();
        }
        app.PrintLog(TAG+"interstitialUnitId=[%s]", interstitialUnitId);
    }

    public void load() {
        if(!initDone) return;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    app.PrintLog(TAG+"load start");
                    // Clearing first makes hasAD report false while the request is in flight, so
                    // show sends NotLoad instead of showing the previous ad.
                    mInterstitial = null;
                    _load();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void _load() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // This only starts the request; the callback below runs later, when the request completes.
        InterstitialAd.load(app,interstitialUnitId,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitial = interstitialAd;
                        app.PrintLog(TAG+"admob_int_onAdLoaded");
                        app.analyticsLogEvent("admob_int_onAdLoaded");
                        // A success ends the failure streak, so the next failure waits the initial
                        // 30 seconds again.
                        interstitialInterval = 30*1000;
                        interstitialClicked = 0;

                        // The listener captures this loaded ad through interstitialAd, so its
                        // revenue report uses this ad's own response info.
                        interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                app.PrintLog(TAG+"onPaidEvent");
                                app.analyticsLogEvent("admob_int_payEvent");
                                ResponseInfo responseInfo = interstitialAd.getResponseInfo();
                                AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();

                                AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
                                // 覆蓋的金額 double
                                // 幣種 String
                                adRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
                                // The network recorded is the ad source that actually filled this
                                // ad, taken from the ad's own response info.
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
                        mInterstitial = null;
                        app.PrintLog(TAG+"admob_int_onAdFailedToLoad"+loadAdError);
                        app.analyticsLogEvent("admob_int_onAdFailedToLoad");

                        // Retry later with a growing delay, capped around 90 seconds
                        interstitialRunnable = new Runnable() {
                            @Override
                            public void run() {
                                interstitialRunnable = null;
                                // load checks initDone again, so a retry that fires after
                                // onDestroy does nothing.
                                load();
                            }
                        };
                        // The delay used is the value before the increment below, so successive
                        // failures wait 30, 40, 50, 60, 70, 80 and then 90 seconds, and 90 seconds
                        // for every failure after that.
                        app.setTimeout(interstitialRunnable, interstitialInterval);
                        if(interstitialInterval < 90*1000) {
                            interstitialInterval += 10*1000;
                        }
                    }
                });
    }

    public void show() {
        if(!initDone) return;
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no ad held, the game gets a NotLoad event instead of an error.
                if (mInterstitial != null) {
                    // Callbacks are attached just before the ad is shown. Dismissal and show
                    // failure both clear mInterstitial, so hasAD turns false and the used ad is
                    // not offered again.
                    mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            app.PrintLog(TAG+"admob_int_onAdFailedToShowFullScreenContent");
                            app.analyticsLogEvent("admob_int_onAdFailedToShowFullScreenContent");
                            // interShowing on the activity stays true from the impression until
                            // dismissal or a failed show.
                            app.interShowing = false;
                            mInterstitial = null;
                            if(autoLoad) {
                                load();
                            }
                            GameApp.notify(app,"GameAppEvent.Admob.Inter.onAdFailedToShowFullScreenContent");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            app.PrintLog(TAG+"admob_int_onAdShowedFullScreenContent");
                            app.analyticsLogEvent("admob_int_onAdShowedFullScreenContent");
                            GameApp.notify(app,"GameAppEvent.Admob.Inter.onAdShowedFullScreenContent");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            app.PrintLog(TAG+"admob_int_onAdDismissedFullScreenContent");
                            app.analyticsLogEvent("admob_int_onAdDismissedFullScreenContent");
                            app.interShowing = false;
                            mInterstitial = null;
                            if (autoLoad) {
                                load();
                            }
                            GameApp.notify(app,"GameAppEvent.Admob.Inter.onAdDismissedFullScreenContent");
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            app.PrintLog(TAG+"admob_int_onAdImpression");
                            app.analyticsLogEvent("admob_int_onAdImpression");
                            app.interShowing = true;
                            GameApp.notify(app,"GameAppEvent.Admob.Inter.onAdImpression");
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            app.PrintLog(TAG+"admob_int_onAdClicked");
                            app.analyticsLogEvent("admob_int_onAdClicked");
                            interstitialClicked++;
                            // The first click logs only the base event; the second and later
                            // clicks on the same ad also log admob_int_onAdClicked_more.
                            if (interstitialClicked > 1) {
                                app.analyticsLogEvent("admob_int_onAdClicked_more");
                            }
                            GameApp.notify(app,"GameAppEvent.Admob.Inter.onAdClicked");
                        }
                    });

                    mInterstitial.show(app);
                } else {
                    app.PrintLog(TAG+" not load");
                    GameApp.notify(app,"GameAppEvent.Admob.Inter.NotLoad");
                }
            }
        });
    }

    public void onDestroy() {
        // This only blocks later load and show calls; a held ad and any scheduled retry are left
        // as they are.
        initDone = false;
    }

    /**
     * True only between a successful load and the next load start, dismissal or failed show.
     */
    public boolean hasAD() {
        return mInterstitial != null;
    }
}
