/*
 * Wraps Firebase Analytics and Remote Config for the game behind a singleton that is created the
 * first time it is needed. init must run first with the activity: it stores the activity, sets the
 * two static clients and asks Remote Config for a 60-second minimum fetch interval. Until then
 * logEvent and analyticsLogEvent do nothing and getRemoteString returns null. fetchConfig races a
 * fetchAndActivate task against a timer of timeoutMs and reports the outcome by running complete
 * or fail. getRemoteString then reads the values that fetch activated. Exceptions are caught
 * rather than thrown to the caller.
 */
package game.sdk;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import game.BaseAppActivity;

import org.cocos2dx.javascript.service.SDKClass;

public class Firebase extends SDKClass {

    /**
     * Shared instance. getInstance creates it on the first call, and the static logEvent reads its
     * app field through it.
     */
    static Firebase instance = null;

    public static Firebase getInstance() {
        if (instance == null) {
            instance = new Firebase();
        }
        return instance;
    }


    /**
     * Static so the static logEvent can reach them. Both stay null until init sets them.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Static entry point for events with parameters. It prints a local log line only once init has
     * stored an activity, and any exception from the SDK is dropped without printing.
     */
    public static void logEvent(String event, Bundle bundle) {
        try {
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(event, bundle);
                if (getInstance().app != null) {
                    BaseAppActivity.PrintLog("[Firebase]logEvent [%s]", event);
                }
            }
        } catch (Exception error) {
        }
    }

    /**
     * Activity stored by init. fetchConfig uses it for its timer and as the lifecycle owner of its
     * task listeners.
     */
    BaseAppActivity app = null;

    @Override
    public void init(Context context) {
        // The cast sits outside the try block, so a context that is not a BaseAppActivity throws
        // to the caller instead of being printed.
        app = (BaseAppActivity) context;
        BaseAppActivity.PrintLog("[Firebase]init");

        try {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);

            // Get Remote Config instance.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Allow a fetch at most once every 60 seconds
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);


        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Sends an event without parameters. Unlike logEvent, it logs locally whenever analytics
     * exists and prints any exception.
     */
    @Override
    public void analyticsLogEvent(String event) {
        try {
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(event, null);
                BaseAppActivity.PrintLog("[Firebase]analyticsEvent [%s]", event);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    /**
     * Milliseconds fetchConfig waits before reporting failure. It is read each time fetchConfig
     * starts, so a change applies only to later fetches.
     */
    public long timeoutMs = 30000;

    /**
     * Same as the three-argument form with an empty scene, which appears only in log lines.
     */
    public void fetchConfig(final Runnable complete, final Runnable fail) {
        fetchConfig(complete, fail, "");
    }

    public void fetchConfig(final Runnable complete, final Runnable fail, final String scene) {
        // One-element arrays let the timer lambda and the listeners write shared flags, since
        // captured locals must be effectively final. fetchConfigSuccess stops the timeout after a
        // success, failComplete limits fail to one run, and finished makes late callbacks give up.
        final boolean[] fetchConfigSuccess = {false};
        final boolean[] failComplete = {false};
        final boolean[] finished = {false};
        try {
            // The timer is armed before the fetch starts. For example, with timeoutMs 30000 and no
            // answer within 30 seconds, fail runs and finished is set, so a success arriving later
            // returns without running complete.
            app.setTimeout(() -> {
                if (!finished[0] && !fetchConfigSuccess[0]) {
                    BaseAppActivity.onPrint("[Firebase] scene[%s] fetchAndActivate timeout", scene);
                    if (!failComplete[0]) {
                        fail.run();
                        failComplete[0] = true;
                        finished[0] = true;
                    }
                }
            }, timeoutMs);
            // Listeners registered with the activity run on its main thread and are removed when
            // the activity stops.
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(app, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {

                            // A failed or cancelled task is left to the failure and cancel
                            // listeners, so only fail runs for it.
                            if (finished[0] || !task.isSuccessful()) {
                                return;
                            }
                            // Set before complete runs, so a timer that fires before finished is
                            // set still skips fail.
                            fetchConfigSuccess[0] = true;
                            // true means newly fetched values were activated.
                            boolean updated = task.getResult();
                            BaseAppActivity.onPrint("[Firebase] scene[%s] fetchAndActivate onComplete, updated? [%s]", scene, updated);
                            complete.run();
                            finished[0] = true;
                        }
                    })
                    .addOnFailureListener(app, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            BaseAppActivity.PrintLog("[Firebase] scene[%s] fetch onfail", scene);
                            e.printStackTrace();
                            if (!failComplete[0]) {
                                fail.run();
                                failComplete[0] = true;
                                finished[0] = true;
                            }
                        }
                    }).addOnCanceledListener(app, new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            BaseAppActivity.PrintLog("[Firebase] scene[%s] fetch onCancel", scene);
                            if (!failComplete[0]) {
                                fail.run();
                                failComplete[0] = true;
                                finished[0] = true;
                            }
                        }
                    });

        } catch (Exception error) {
            // Covers a call before init. With app null the timer is never armed and fail runs here
            // at once. If only the Remote Config client is null, the timer is already armed but
            // sees finished set here and does nothing.
            error.printStackTrace();
            if (!failComplete[0]) {
                fail.run();
                failComplete[0] = true;
                finished[0] = true;
            }
        }
    }

    /**
     * Returns the activated value, or Remote Config's default when the key has none. It returns
     * null only when init has not set the client or the read throws.
     */
    public String getRemoteString(String key) {
        try {
            if (mFirebaseRemoteConfig != null) {
                return mFirebaseRemoteConfig.getString(key);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }
}
