package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.sdk.Admob;
import game.sdk.Applovin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad set-up chain: remote ad config, region, consent, then one ad SDK; low-RAM devices. */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {
    @Test
    public void remoteMaxOnLowRamDeviceStartsAdmobAlone() {
        // Robolectric's device reports less RAM than the 2048 MiB threshold.
        AppRun.adConfig("max", true);
        AppRun.start();

        assertEquals("max", CheckAD.control.normal_remote);
        assertTrue(CheckAD.control.lowRamDeviceStrategy.optimize);
        assertTrue(CheckAD.getLowRamDevice());
        assertTrue(AppRun.firebase().contains("logEvent ram_optimize {}"));
        assertTrue(AppRun.firebase().contains("logEvent normal_remote_max {}"));
        // MaxAndAdmob on a low-RAM device starts Admob only.
        assertTrue(AppRun.logs("MobileAds").contains("initialize"));
        assertTrue(Admob.getInstance().inter.hasAD());
        assertFalse(Applovin.getInstance().usingMax);
        assertFalse(CheckAD.isMax());
    }
}
