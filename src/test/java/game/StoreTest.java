/*
 * Walks gotoShop through its fallbacks by adding apps to Robolectric's package manager one at a
 * time: first nothing resolves, then a browser takes the web page, then the store app takes the
 * market link; praise is then checked to start nothing and only log.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** The store app first, then the web page, then any market app; praise only logs. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    static final String MARKET = "market://details?id=org.cocos2dx.javascript";
    static final String WEB = "https://play.google.com/store/apps/details?id=org.cocos2dx.javascript";

    @Test
    public void gotoShopFallsBackInOrder() {
        AppActivity activity = AppRun.start();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());

        // With no app for either link, the market link is still started, with no package set.
        AppActivity.gotoShop();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MARKET, chooser.getDataString());
        assertNull(chooser.getPackage());

        // A browser for the web link makes gotoShop prefer the web page to an unresolved market
        // link.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), resolver("com.browser"));
        AppActivity.gotoShop();
        assertEquals(WEB, shadowOf(activity).getNextStartedActivity().getDataString());

        // With the store app registered for the market link, gotoShop pins its package and goes
        // there ahead of the web page.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)).setPackage("com.android.vending"), resolver("com.android.vending"));
        AppActivity.gotoShop();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(MARKET, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        AppActivity.praise();
        AppRun.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(AppRun.logs(BaseAppActivity.TAG).contains("前往评价, test? true"));
    }

    /**
     * A minimal ResolveInfo that the shadow package manager returns for a matched intent; only the
     * package and activity name are filled.
     */
    static ResolveInfo resolver(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }
}
