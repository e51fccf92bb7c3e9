package game.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import game.BaseAppActivity;

import java.util.List;

import org.cocos2dx.javascript.service.SDKClass;

public class MarketCom extends SDKClass {


    static MarketCom instance = null;

    public static MarketCom getInstance() {
        if (instance == null) {
            instance = new MarketCom();
        }
        return instance;
    }

    BaseAppActivity app = null;
    public String marketPackage = "com.android.vending";
    /**
     * The package name is appended to these prefixes, so the link is storeUrl or schemaUrl
     * followed by app.getPackageName().
     */
    public String storeUrl = "https://play.google.com/store/apps/details?id=";
    public String schemaUrl = "market://details?id=";

    @Override
    public void init(Context context) {
        app = (BaseAppActivity) context;
    }

    public void gotoMarket() {
        BaseAppActivity.PrintLog("[MarketCom][gotoMarket]begin [%s]", app.getPackageName());


        try {
            boolean goned = gotoAppStore();
            if (goned) {
                BaseAppActivity.PrintLog("[MarketCom][gotoMarket]store");
            }

            if (!goned) {
                goned = gotoStoreUrl();
                if (goned) {
                    BaseAppActivity.PrintLog("[MarketCom][gotoMarket]storeUrl");
                }
            }
            // Last resort. Unlike the other two paths it does not check for a handler first, so if
            // none exists startActivity throws and the catch below prints the error.
            if (!goned) {
                selectMarket();
            }
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            BaseAppActivity.PrintLog("[MarketCom][gotoMarket]end");
        }
    }

    public void selectMarket() {
        String package_name = app.getPackageName();

        Uri uri = Uri.parse(schemaUrl + package_name);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safedkStartActivity(app,intent);
        BaseAppActivity.PrintLog("[MarketCom][gotoMarket]select store"+uri.toString());
    }

    public boolean gotoAppStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String package_name = app.getPackageName();

        Uri uri = Uri.parse(schemaUrl + package_name);

        if (!marketPackage.isEmpty()) {
            intent.setPackage(marketPackage);
        }
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starts only if some activity can handle the pinned link. Returning false lets gotoMarket
        // fall back when that store is absent.
        if (intent.resolveActivity(app.getPackageManager()) != null) {
            safedkStartActivity(app,intent);
            return true;
        }
        return false;
    }

    // open the store page through its web URL
    public boolean gotoStoreUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String package_name = app.getPackageName();

        intent.setData(Uri.parse(storeUrl + package_name));
        // Flag 0 asks for every matching activity. A null or empty list means nothing can open the
        // web page, so the caller moves on to selectMarket.
        List<ResolveInfo> list = app.getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.size() <= 0){

            return false;
        }
        safedkStartActivity(app,intent);
        return true;
    }

    /**
     * Prints a fixed debug line and ignores a null intent. Otherwise it passes the intent to
     * BrandSafetyUtils.detectAdClick before starting it from the given activity.
     */
    public static void safedkStartActivity(BaseAppActivity baseAppActivity , Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lgame/BaseAppActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return ;
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        baseAppActivity.startActivity(intent);
    }


}
