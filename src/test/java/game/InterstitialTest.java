/*
 * Checks the AdMob interstitial cycle from the game's side. After launch an ad is ready, and one
 * show emits the showed, impression and dismissed events in that order and uses the ad up. A
 * second show emits NotLoad, and an explicit load makes an ad ready again.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On AdMob, a loaded interstitial shows once and the game hears each stage. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Prefix of the script calls the app evaluates for interstitial stages. Each assertion appends
     * a stage name plus the closing quote and bracket.
     */
    static final String EVENT = "gameworld.event.emit('GameAppEvent.Admob.Inter.";

    @Test
    public void showsOnceThenNotLoadUntilLoaded() {
        AppRun.start();
        assertTrue(AppActivity.hasInterstitial());

        AppActivity.showInterstitial();
        AppRun.idle();
        // Only the last three script calls are compared, so events emitted during launch do not
        // matter.
        assertEquals(Arrays.asList(EVENT + "onAdShowedFullScreenContent')", EVENT + "onAdImpression')",
                EVENT + "onAdDismissedFullScreenContent')"), AppRun.js().subList(AppRun.js().size() - 3, AppRun.js().size()));
        assertFalse(AppActivity.app.interShowing);
        // Dismissal clears interShowing and leaves no ad until the next load.
        assertFalse(AppActivity.hasInterstitial());

        AppActivity.showInterstitial();
        AppRun.idle();
        assertTrue(AppRun.js().contains(EVENT + "NotLoad')"));

        AppActivity.loadInterstitial();
        AppRun.idle();
        assertTrue(AppActivity.hasInterstitial());
    }
}
