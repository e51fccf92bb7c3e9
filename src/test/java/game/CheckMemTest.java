/*
 * Gives the device 3 GiB of total memory and 1 GiB free, starts the memory profiler, and waits up
 * to five seconds for it to log the total in MiB.
 */
package game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The memory profiler logs the device's memory in MiB. */
@RunWith(RobolectricTestRunner.class)
public class CheckMemTest {
    @Test
    public void profilerLogsMemory() throws Exception {
        AppActivity activity = AppRun.start();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3221225472 bytes = 3 × 1024 × 1024 × 1024, logged as 3072M.
        info.totalMem = 3221225472L;
        info.availMem = 1073741824L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        // The log line comes from another thread, so the test polls every 20 ms instead of idling
        // the looper.
        new CheckMem(activity).startMemProfiler();
        long end = System.currentTimeMillis() + 5000;
        while (!AppRun.logs("[CheckMem]").contains("total:3072M") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(AppRun.logs("[CheckMem]").contains("total:3072M"));
    }
}
