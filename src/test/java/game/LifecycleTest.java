/*
 * Puts two recording SDKClass probes at the head and tail of SDKWrapper's list and drives the
 * activity through pause, stop, restart and resume. Each callback must reach both probes in list
 * order, with the background event after both stops and the foreground event after both resumes.
 * Destroy must reach the probes and clear the AdMob banner's initDone flag. A second activity in
 * the same process must then become the app without a second copy of the SDK classes.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import game.sdk.Admob;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Activity and process lifecycle reach every SDK class, in list order. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * Shared log of probe callbacks in the order they ran; the final list comparison depends on
     * that order.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * An inner class, so each override appends to the test's calls list, tagged with the probe's
     * name.
     */
    class Probe extends SDKClass {
        final String name;

        Probe(String name) {
            this.name = name;
        }

        @Override public void onPause() { calls.add(name + ".onPause"); }
        @Override public void onStop() { calls.add(name + ".onStop"); }
        @Override public void onAppBackground() { calls.add(name + ".onAppBackground"); }
        @Override public void onRestart() { calls.add(name + ".onRestart"); }
        @Override public void onStart() { calls.add(name + ".onStart"); }
        @Override public void onResume() { calls.add(name + ".onResume"); }
        @Override public void onForeground() { calls.add(name + ".onForeground"); }
        @Override public void onDestroy() { calls.add(name + ".onDestroy"); }
    }

    @Test
    public void lifecycleReachesEverySdkClass() {
        AppRun.start();
        // Index 0 and the end bracket the real SDK classes, so a first-then-last order shows the
        // list is walked front to back.
        SDKWrapper.getInstance().sdkClasses.add(0, new Probe("first"));
        SDKWrapper.getInstance().sdkClasses.add(new Probe("last"));

        AppRun.controller.pause().stop();
        // Idling for a second gives any delayed background handling time to run before the
        // restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.controller.restart().resume();
        AppRun.idle();
        // Pause, stop and background all come before restart, start, resume and foreground. Within
        // each callback, the probe at the front of the list is called first.
        assertEquals(Arrays.asList("first.onPause", "last.onPause", "first.onStop", "last.onStop",
                "first.onAppBackground", "last.onAppBackground", "first.onRestart", "last.onRestart",
                "first.onStart", "last.onStart", "first.onResume", "last.onResume",
                "first.onForeground", "last.onForeground"), calls);

        assertTrue(Admob.getInstance().banner.initDone);
        AppRun.controller.pause().stop().destroy();
        assertTrue(calls.contains("first.onDestroy") && calls.contains("last.onDestroy"));
        // Destroy is expected to clear the banner's initDone flag that launch had set.
        assertFalse(Admob.getInstance().banner.initDone);

        // A new root activity in the same process becomes the app, with each SDK class listed once.
        AppActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(second, BaseAppActivity.app);
        // The expected size of 8 shows the new setup did not append a second copy of the SDK
        // classes.
        assertEquals(8, SDKWrapper.getInstance().sdkClasses.size());
    }
}
