/*
 * Drives the activity's timers: setTimeout is checked on Robolectric's paused main looper clock,
 * setInterval on real time with a latch, and clearInterval by the size of BaseAppActivity's timers
 * and by ticks stopping.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Timers: setTimeout on the main looper, setInterval on its own timer until cleared. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {
    @Test
    public void timeoutIntervalAndClear() throws Exception {
        AppActivity activity = AppRun.start();

        boolean[] ran = {false};
        activity.setTimeout(() -> ran[0] = true, 1000);
        // Main looper time is faked here: 999 ms leaves the 1000 ms timeout pending, and one more
        // ms fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(ran[0]);

        AtomicInteger runs = new AtomicInteger();
        CountDownLatch three = new CountDownLatch(3);
        // Ticks come off the main looper, so the count is atomic and the test waits in real time,
        // up to five seconds, for three of them.
        int id = activity.setInterval(() -> {
            runs.incrementAndGet();
            three.countDown();
        }, 10);
        assertTrue(three.await(5, TimeUnit.SECONDS));

        int timers = ((BaseAppActivity) activity).timers.size();
        // The next id, not handed out in this test, must remove nothing.
        activity.clearInterval(id + 1);
        assertEquals(timers, ((BaseAppActivity) activity).timers.size());

        activity.clearInterval(id);
        assertEquals(timers - 1, ((BaseAppActivity) activity).timers.size());
        // The 50 ms let a tick that is already running finish; after that, no tick may come in the
        // next 100 ms.
        Thread.sleep(50);
        int stopped = runs.get();
        Thread.sleep(100);
        assertEquals(stopped, runs.get());
    }
}
