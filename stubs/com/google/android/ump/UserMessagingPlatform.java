// Stand-in for Google UMP (consent): the form is a real dialog with "Consent" and "Do not
// consent"; the answer writes IABTCF_PurposeConsents and OBTAINED to the default SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {
    static final String STATUS_KEY = "stubs.ump.consentStatus";
    static final String PURPOSES_KEY = "IABTCF_PurposeConsents";
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static ConsentInformation getConsentInformation(Context context) {
        return new Info(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        main.post(() -> {
            if (sp.getInt(STATUS_KEY, ConsentInformation.ConsentStatus.UNKNOWN) != ConsentInformation.ConsentStatus.REQUIRED) {
                listener.onConsentFormDismissed(null);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("Privacy")
                    .setMessage("We and our partners store and access information on your device to show ads.")
                    .setCancelable(false)
                    .setPositiveButton("Consent", (d, w) -> answer(sp, "1111111111", listener))
                    .setNegativeButton("Do not consent", (d, w) -> answer(sp, "0000000000", listener))
                    .show();
        });
    }

    private static void answer(SharedPreferences sp, String purposes, ConsentForm.OnConsentFormDismissedListener listener) {
        // Only the purpose consents and the status are written, while UMP's form also stores other
        // IABTCF keys such as the TC string.
        sp.edit().putString(PURPOSES_KEY, purposes)
                .putInt(STATUS_KEY, ConsentInformation.ConsentStatus.OBTAINED).commit();
        listener.onConsentFormDismissed(null);
    }

    static class Info implements ConsentInformation {
        private final SharedPreferences sp;

        Info(SharedPreferences sp) {
            this.sp = sp;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener success,
                                             OnConsentInfoUpdateFailureListener failure) {
            boolean eea = "EEA".equals(System.getProperty("stubs.ump.geography"))
                    || (params.debugSettings != null
                    && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
            if (getConsentStatus() != ConsentStatus.OBTAINED) {
                sp.edit().putInt(STATUS_KEY, eea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED).commit();
            }
            // The failure listener is never called, so every update succeeds, unlike UMP, which
            // reports errors such as no network through it.
            main.post(success::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() {
            return sp.getInt(STATUS_KEY, ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public void reset() {
            sp.edit().remove(STATUS_KEY).remove(PURPOSES_KEY).commit();
        }
    }
}
