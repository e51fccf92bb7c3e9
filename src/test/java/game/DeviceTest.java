/*
 * Checks the static device queries the game script calls on AppActivity after a Robolectric
 * launch. These cover language, tablet, cache dir, manifest metadata, display cutout and corner
 * radius, then orientation requests, rotation reporting, freeform-window tracking, clipboard copy
 * and music state. Several flags are read before and after the shadowed device is changed, so both
 * answers are covered. The landscape and freeform cases are reached by delivering a configuration
 * change and a multi-window callback, not by setting fields.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WindowConfiguration;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.Surface;
import android.view.WindowManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

/** What the script asks of the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Test
    public void deviceQueries() {
        AppActivity activity = AppRun.start();

        assertEquals("en", AppActivity.getLanguage());
        assertFalse(AppActivity.isTablet());
        assertEquals(activity.getExternalCacheDir().getAbsolutePath(), AppActivity.getCacheDirPath());
        assertEquals("ca-app-pub-3940256099942544/6300978111", activity.getMetaData("ADMOB_BANNER_ID"));
        // A missing metadata key yields an empty string, not null.
        assertEquals("", activity.getMetaData("NO_SUCH_KEY"));
        // The window is expected to keep content out of the display cutout area.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // The default emulated display is expected to report a radius of 0.
        assertEquals(0, AppActivity.getRoundedCornerRadius());

        // 1 requests sensor landscape and 0 sensor portrait, so either opposite side of each
        // orientation is still allowed.
        AppActivity.changeOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        AppActivity.changeOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());

        // getComputeOrientation gives 0 while the default display is portrait, and
        // checkLandscapeLeft is false.
        assertEquals(0, AppActivity.getComputeOrientation());
        assertFalse(AppActivity.checkLandscapeLeft());
        // Both the display rotation and a landscape configuration are set before the checks. After
        // that, getComputeOrientation gives 1 and checkLandscapeLeft turns true.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        AppRun.controller.configurationChange(landscape);
        assertEquals(1, AppActivity.getComputeOrientation());
        assertTrue(AppActivity.checkLandscapeLeft());

        assertFalse(AppActivity.checkInMultiWindowMode());
        Configuration freeform = new Configuration(landscape);
        // Freeform is read from the windowing mode of the configuration passed to
        // onMultiWindowModeChanged. Leaving multi-window with the landscape configuration clears
        // it again.
        freeform.windowConfiguration.setWindowingMode(WindowConfiguration.WINDOWING_MODE_FREEFORM);
        activity.onMultiWindowModeChanged(true, freeform);
        assertTrue(AppActivity.checkInFreeformWindow());
        activity.onMultiWindowModeChanged(false, landscape);
        assertFalse(AppActivity.checkInFreeformWindow());

        // copyStr returns true at once, and the idle call lets any posted clipboard work run
        // before the primary clip is read.
        assertTrue(AppActivity.copyStr("Hello"));
        AppRun.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertFalse(AppActivity.isMusicActive());
        // isMusicActive reflects the shadow AudioManager flag immediately, with no relaunch.
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        assertTrue(AppActivity.isMusicActive());
    }
}
