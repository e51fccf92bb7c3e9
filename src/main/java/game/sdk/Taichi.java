/*
 * Both entry points turn their input into an amount and a currency, then pass it to logRevenue,
 * which logs the event and updates the total. The total is kept in the "Taichi" preferences file,
 * so it carries over between launches. init must run before either entry point, because logRevenue
 * reads the preferences through the stored application context.
 */
package game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;

import game.BaseAppActivity;

/**
 * Sends each paid ad event to Firebase as ad_impression and keeps a running revenue total; each
 * time the total reaches 0.01 it is logged as Total_Ads_Revenue_001 and counting starts again.
 */
public class Taichi {
    static Taichi instance = null;
    static final String PREFS = "Taichi";
    static final String TOTAL_KEY = "TaichiTroasCache";
    static final double THRESHOLD = 0.01;

    private Context context = null;

    public static Taichi getInstance() {
        if (instance == null) {
            instance = new Taichi();
        }
        return instance;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    // AdMob values are in micros of the ad's currency.
    public void logTaichi(AdValue adValue) {
        // Dividing by a double keeps fractions: 2500 micros gives 0.0025.
        logRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
    }

    public void firebaseToTrackAdRevenue(MaxAd ad) {
        // MAX revenue is already in whole units and is always labelled USD.
        logRevenue(ad.getRevenue(), "USD");
    }

    private void logRevenue(double revenue, String currency) {
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("currency", currency);
        Firebase.logEvent("ad_impression", params);

        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // SharedPreferences has no double type, so the total is stored as its raw bits in a long.
        // A missing key reads as 0.0.
        double total = Double.longBitsToDouble(sp.getLong(TOTAL_KEY, Double.doubleToLongBits(0))) + revenue;
        // Example: a stored 0.008 plus 0.0025 makes 0.0105, which is logged and reset to 0, while
        // 0.008 plus 0.001 makes 0.009, which is kept.
        if (total >= THRESHOLD) {
            Bundle totalParams = new Bundle();
            totalParams.putDouble("value", total);
            totalParams.putString("currency", "USD");
            Firebase.logEvent("Total_Ads_Revenue_001", totalParams);
            BaseAppActivity.PrintLog("[Taichi]Total_Ads_Revenue_001 [%s]", total);
            total = 0;
        }
        // The stored value is either the reset 0 or the new running sum. apply writes it
        // asynchronously.
        sp.edit().putLong(TOTAL_KEY, Double.doubleToLongBits(total)).apply();
    }
}
