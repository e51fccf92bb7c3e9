package game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.sdk.Applovin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2 on a device that is not optimized: remote "max" starts AppLovin MAX alone. */
@RunWith(RobolectricTestRunner.class)
public class AdChainMaxTest {
    @Test
    public void remoteMaxStartsMax() {
        AppRun.adConfig("max", false);
        AppRun.start();

        assertFalse(CheckAD.getLowRamDevice());
        assertTrue(AppRun.firebase().contains("logEvent normal_remote_max {}"));
        assertTrue(Applovin.getInstance().usingMax);
        assertTrue(CheckAD.isMax());
        assertTrue(AppRun.logs("MobileAds").isEmpty());
        assertTrue(Applovin.getInstance().hasInterstitial());
        assertTrue(Applovin.getInstance().hasRewardVideo());
    }
}
