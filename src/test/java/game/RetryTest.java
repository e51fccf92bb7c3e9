/*
 * With the ad stub returning no fill, checks the AdMob interstitial and rewarded retry delays.
 * After the launch failures, each wait advances the looper just far enough for the next retry, and
 * the stored interval grows by 10 s per failure up to 90 s. Once fill returns, a successful load
 * resets both intervals to 30 s and both ads are ready.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import game.sdk.Admob;
import game.sdk.AdmobInterAD;
import game.sdk.AdmobRewardVideo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Failed loads retry after 30 s, 10 s more each time up to 90 s, and a load resets it. */
@RunWith(RobolectricTestRunner.class)
public class RetryTest {
    @Test
    public void retryDelaysGrowToNinetySecondsAndResetOnLoad() {
        System.setProperty("stubs.ads.fill", "false");
        AppRun.start();
        AdmobInterAD inter = Admob.getInstance().inter;
        AdmobRewardVideo video = Admob.getInstance().rewardVideo;
        // The value is 40000 right after the launch failure because the pending retry is at 30 s
        // and the field already holds the next delay.
        assertEquals(40000, inter.interstitialInterval);
        assertEquals(40000, video.rewardedAdInterval);
        assertTrue(AppRun.js().contains("gameworld.event.emit('GameAppEvent.Admob.RewardVideo.LoadFailed', 'No fill.')"));

        // Expected interval after each successive retry; the last two show the 90 s cap holding.
        int[] next = {50000, 60000, 70000, 80000, 90000, 90000};
        int wait = 30000;
        for (int expected : next) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            assertEquals(expected, inter.interstitialInterval);
            assertEquals(expected, video.rewardedAdInterval);
            // The field runs one step ahead of the pending retry, so the next wait is the expected
            // value minus 10 s, capped at 90 s. For example, after seeing 50000 the test waits
            // 40000.
            wait = Math.min(expected - 10000, 90000);
        }

        System.setProperty("stubs.ads.fill", "true");
        // 90 s covers the capped pending retry, which now loads and resets both intervals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90000));
        assertEquals(30000, inter.interstitialInterval);
        assertEquals(30000, video.rewardedAdInterval);
        assertTrue(inter.hasAD());
        assertTrue(video.hasAD());
    }
}
