/*
 * Starts the app on AdMob and checks the banner: its layout is attached with one ad view child,
 * shows and hides through the static calls, and reports a 50 dp height in pixels. Each call is
 * followed by idle before its effects are checked.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import game.sdk.AdmobBanner;
import game.sdk.Admob;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On AdMob, the banner shows and hides at the bottom, its height in pixels. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void showHideAndHeight() {
        AppActivity activity = AppRun.start();
        AdmobBanner banner = Admob.getInstance().banner;
        assertNotNull(banner.bannerLayout.getParent());
        assertEquals(1, banner.mAdView.getChildCount());

        AppActivity.showBanner();
        AppRun.idle();
        assertTrue(AppActivity.isBannerVisible());
        assertEquals(View.VISIBLE, banner.bannerLayout.getVisibility());

        float density = activity.getResources().getDisplayMetrics().density;
        // Rounded to nearest: at density 1.5, 50 × 1.5 + 0.5 = 75.5, cut to 75 px.
        assertEquals((int) (50 * density + 0.5f), AppActivity.getBannerHeight());

        AppActivity.hideBanner();
        AppRun.idle();
        assertFalse(AppActivity.isBannerVisible());
        // INVISIBLE, not GONE, so the hidden banner keeps its layout space.
        assertEquals(View.INVISIBLE, banner.bannerLayout.getVisibility());
    }
}
