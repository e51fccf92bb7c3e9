package game;

import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On AdMob, the game hears that the reward was earned, and the next video loads. */
@RunWith(RobolectricTestRunner.class)
public class RewardedTest {
    @Test
    public void rewardReachesTheGame() {
        AppRun.start();
        assertTrue(AppRun.js().contains("gameworld.event.emit('GameAppEvent.Admob.RewardVideo.Load')"));
        assertTrue(AppActivity.hasRewardVideo());

        AppActivity.showRewardVideo();
        AppRun.idle();
        assertTrue(AppRun.js().contains("gameworld.event.emit('GameAppEvent.Admob.RewardVideo.onAdDismissedFullScreenContent_UserEarnedReward')"));
        assertTrue(AppActivity.hasRewardVideo());

        // Shown twice at once: the second show fails, the game hears it and a new video loads.
        AppActivity.showRewardVideo();
        AppActivity.showRewardVideo();
        AppRun.idle();
        assertTrue(AppRun.js().contains("gameworld.event.emit('GameAppEvent.Admob.RewardVideo.onAdFailedToShowFullScreenContent')"));
        assertTrue(AppActivity.hasRewardVideo());
    }
}
