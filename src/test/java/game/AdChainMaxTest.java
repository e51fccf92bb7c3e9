/*
 * Runs the full set-up chain with remote values marking the user Russian and choosing max for ru.
 * It checks that no low-end_optimize key leaves the device unoptimized, that MAX alone starts with
 * no AdMob initialise, and that a MAX interstitial still ends with the Admob.Inter script events.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.sdk.Applovin;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad set-up chain for a Russian user on a device that is not optimized: the remote "ru" choice "max" starts AppLovin MAX alone. */
@RunWith(RobolectricTestRunner.class)
public class AdChainMaxTest {
    /**
     * Prefix of the script call for interstitial events; each expected line adds the event name
     * and ')'.
     */
    static final String EVENT = "gameworld.event.emit('GameAppEvent.Admob.Inter.";

    @Test
    public void remoteRuMaxStartsMaxForRussianUser() {
        // Written with single quotes for readability, then turned into double quotes to make valid
        // JSON.
        AppRun.remoteConfig("{'UserConfig_GP':{'isRU':'true'},'advertisement':{'ad_used':{'ru':'max','normal':'admob'}}}".replace('\'', '"'));
        AppRun.start();

        assertFalse(CheckAD.getLowRamDevice());
        assertTrue(CheckRegion.getRuResult());
        assertTrue(AppRun.firebase().contains("logEvent ru_remote_max {}"));
        assertTrue(Applovin.getInstance().usingMax);
        assertTrue(CheckAD.isMax());
        assertTrue(AppRun.logs("MobileAds").isEmpty());
        assertTrue(Applovin.getInstance().hasRewardVideo());

        AppActivity.showInterstitial();
        AppRun.idle();
        assertTrue(AppRun.firebase().contains("logEvent max_int_onAdDisplayed {}"));
        // The last two script calls must be the impression and then the dismissal, in that order.
        assertEquals(Arrays.asList(EVENT + "onAdImpression')", EVENT + "onAdDismissedFullScreenContent')"),
                AppRun.js().subList(AppRun.js().size() - 2, AppRun.js().size()));
    }
}
