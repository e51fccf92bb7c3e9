/*
 * Checks that the game and ad config strings the script reads come from remote config and are
 * replaced by a reload. It also checks that Firebase.fetchConfig runs only its fail callback, and
 * only once, when the fetch fails or the timeout passes first.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import game.sdk.Firebase;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The script reads the remote game and ad config; fetchConfig's failure and timeout. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void gameAndAdConfigFromRemote() {
        AppRun.start();
        // The launch config's game value is returned as raw JSON text.
        assertEquals("{\"version\":1,\"dailyChallenge\":true}", AppActivity.getRemoteGameConfig());
        assertTrue(AppActivity.getRemoteAdConfig().startsWith("{\"ad_used\":"));

        // The stub's remote values are swapped for JSON with only a game key, so the reload gives
        // v2 and no ad config.
        AppRun.remoteConfig("{\"game\":\"v2\"}");
        AppActivity.loadRemoteConfig();
        AppRun.idle();
        assertEquals("v2", AppActivity.getRemoteGameConfig());
        // A missing ad key reads as an empty string.
        assertEquals("", AppActivity.getRemoteAdConfig());
    }

    @Test
    public void failureRunsFailOnceAndTimeoutWins() {
        AppRun.start();
        // One-element arrays serve as counters the lambdas can increment.
        int[] fail = {0};
        int[] complete = {0};

        // Clearing the stub's file property makes the fetch fail. Idling 31 s lets any pending
        // timeout fire too, and fail still counts one.
        System.clearProperty("stubs.remoteconfig.file");
        Firebase.getInstance().fetchConfig(() -> complete[0]++, () -> fail[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, fail[0]);
        assertEquals(0, complete[0]);

        AppRun.remoteConfig("{}");
        fail[0] = 0;
        complete[0] = 0;
        // A zero timeout fires before the successful fetch completes, so fail runs and complete
        // never does.
        Firebase.getInstance().timeoutMs = 0;
        Firebase.getInstance().fetchConfig(() -> complete[0]++, () -> fail[0]++);
        AppRun.idle();
        assertEquals(1, fail[0]);
        assertEquals(0, complete[0]);
    }
}
