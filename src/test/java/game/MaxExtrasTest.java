/*
 * Exercises MAX features beyond plain display. These are the mediation debugger call, banner
 * layout from script coordinates and the two centred placements, and switching to the second set
 * of unit ids with a rebuilt banner and interstitial. It also covers restarting a paused rewarded
 * retry and screen type from screen size. The field helper reads private fields by reflection up
 * the class chain, so the checks can see ad unit ids and the held interstitial.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import game.sdk.Max;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MAX's debugger, banner placement, reload with the second ids, screen type. */
@RunWith(RobolectricTestRunner.class)
public class MaxExtrasTest {
    @Test
    public void maxExtras() throws Exception {
        AppRun.adConfig("max", false);
        AppActivity activity = AppRun.start();
        Max max = Max.getInstance();

        // The debugger request is seen only through the AppLovin SDK log.
        max.showMediationDebugger();
        assertTrue(AppRun.logs("AppLovinSdk").contains("showMediationDebugger"));

        View bannerLayout = (View) MaxAdsTest.find((ViewGroup) activity.getWindow().getDecorView()).getParent();
        // The expected margins treat (540, 100) as the banner's centre measured from the
        // bottom-left: 540 − 320/2 = 380, and 100 − 50/2 = 75.
        max.setBannerPosition(540, 100, 320, 50);
        AppRun.idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
        assertEquals(380, params.leftMargin);
        assertEquals(75, params.bottomMargin);
        // The width is kept as given, in pixels, with no dp conversion.
        assertEquals(320, params.width);

        float density = activity.getResources().getDisplayMetrics().density;
        max.bannerKeepTopCenter();
        AppRun.idle();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The top-centre placement sets the height to 70 dp in pixels, rounded the same way as the
        // 50 dp banner height.
        assertEquals((int) (70 * density + 0.5f), params.height);
        max.bannerKeepBottomCenter();
        AppRun.idle();
        // The same params object is checked after each call, so the placements change the existing
        // layout params in place.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);

        // The interstitial held before the switch, kept to show that reloadAds builds a new one.
        Object oldInterstitial = field(max, "mInterstitial");
        max.useID_1();
        max.reloadAds();
        // 10 ms of main-looper time lets the reload's posted work run, after which the old banner
        // layout is detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertNull(bannerLayout.getParent());
        MaxAdView banner = MaxAdsTest.find((ViewGroup) activity.getWindow().getDecorView());
        // The new banner and interstitial use the _1 unit ids that useID_1 selected.
        assertEquals("YOUR_MAX_BANNER_UNIT_ID_1", field(banner, "adUnitId"));
        Object interstitial = field(max, "mInterstitial");
        assertNotSame(oldInterstitial, interstitial);
        assertEquals("YOUR_MAX_INTERSTITIAL_UNIT_ID_1", field(interstitial, "adUnitId"));
        assertTrue(max.hasInterstitialAd());
        assertTrue(max.hasRewardAd());

        // A rewarded retry that a pause cancelled is started again on resume.
        System.setProperty("stubs.ads.fill", "false");
        // With fill off, the rewarded load fails and a retry is pending. The pause and resume,
        // with fill back on, is expected to start that retry again so an ad loads.
        AppActivity.showRewardVideo();
        AppRun.idle();
        System.setProperty("stubs.ads.fill", "true");
        AppRun.controller.pause().resume();
        AppRun.idle();
        assertTrue(max.hasRewardAd());

        // Qualifiers set the screen size in dp: 360×640 gives type 1, 360×800 gives type 2, and
        // 600×800 gives type 0.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        assertEquals(1, max.getScreenType());
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        assertEquals(2, max.getScreenType());
        RuntimeEnvironment.setQualifiers("w600dp-h800dp");
        assertEquals(0, max.getScreenType());
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the value of the first
     * field declared with the name. It throws NoSuchFieldException when no class in the chain has
     * one.
     */
    static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // setAccessible lets private fields be read.
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
