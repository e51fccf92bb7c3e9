/*
 * Runs the app with MAX chosen in the ad config and checks each ad format through AppActivity's
 * static calls. The banner becomes visible with a 50 dp height, and an interstitial and a rewarded
 * video each play to dismissal and are ready again afterwards. A second show of the same rewarded
 * ad reaches the script as a failed-show event. The find helper walks the window's view tree to
 * locate the MAX banner, and MaxExtrasTest reuses it.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AppLovin MAX: banner, interstitial and rewarded video. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {
    @Test
    public void bannerInterstitialAndRewardedOnMax() {
        // Choosing max before start is what the logged normal_remote_max event and the empty
        // MobileAds log then confirm.
        AppRun.adConfig("max", false);
        AppActivity activity = AppRun.start();
        assertTrue(AppRun.firebase().contains("logEvent normal_remote_max {}"));
        assertTrue(AppRun.logs("MobileAds").isEmpty());
        assertTrue(CheckAD.isMax());

        AppActivity.showBanner();
        AppRun.idle();
        assertTrue(AppActivity.isBannerVisible());
        MaxAdView banner = find((ViewGroup) activity.getWindow().getDecorView());
        // The check reads the banner's parent layout, which is the view whose visibility is
        // toggled.
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        float density = activity.getResources().getDisplayMetrics().density;
        // 50 dp is converted to pixels and rounded. For example, at density 2 that is 50 × 2 + 0.5
        // = 100.5, truncated to 100.
        assertEquals((int) (50 * density + 0.5f), AppActivity.getBannerHeight());

        assertTrue(AppActivity.hasInterstitial());
        AppActivity.showInterstitial();
        AppRun.idle();
        assertTrue(AppRun.js().contains("gameworld.event.emit('GameAppEvent.Admob.Inter.onAdImpression')"));
        assertTrue(AppRun.js().contains("gameworld.event.emit('GameAppEvent.Admob.Inter.onAdDismissedFullScreenContent')"));
        // hasInterstitial is true again after dismissal, so a new ad is ready without an explicit
        // load.
        assertTrue(AppActivity.hasInterstitial());

        assertTrue(AppActivity.hasRewardVideo());
        AppActivity.showRewardVideo();
        AppRun.idle();
        assertTrue(AppRun.js().contains("gameworld.event.emit('GameAppEvent.Admob.RewardVideo.onAdDismissedFullScreenContent_UserEarnedReward')"));
        // The rewarded video is likewise ready again after the reward event.
        assertTrue(AppActivity.hasRewardVideo());

        // MAX fails a second show of the same ad, and the game hears it.
        AppActivity.showRewardVideo();
        // Showing the unit's shared MaxRewardedAd directly, right after showRewardVideo, is the
        // second show that MAX turns into a failure callback.
        MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_UNIT_ID", activity).showAd(activity);
        AppRun.idle();
        assertTrue(AppRun.js().contains("gameworld.event.emit('GameAppEvent.Admob.RewardVideo.onAdFailedToShowFullScreenContent')"));
    }

    /**
     * Depth-first search that returns the first MaxAdView in child order, or null if the tree
     * holds none.
     */
    static MaxAdView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MaxAdView) return (MaxAdView) child;
            if (child instanceof ViewGroup) {
                MaxAdView found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
