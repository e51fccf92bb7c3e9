// Stand-in for Google UMP (consent): status kept in the default SharedPreferences. See ConsentInformation.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
