// Stand-in for Google UMP (consent). The status is kept in the default SharedPreferences: an
// update gives REQUIRED where the geography is the EEA (the debug settings, or the system property
// stubs.ump.geography=EEA) and consent is not yet given, else NOT_REQUIRED.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {

    class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener success,
                                  OnConsentInfoUpdateFailureListener failure);

    int getConsentStatus();

    boolean canRequestAds();

    void reset();
}
