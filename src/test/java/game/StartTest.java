/*
 * Starts the app under Robolectric and checks the whole start in one pass: the manifest
 * application, the memory-based device check, the activity as BaseAppActivity.app, the SDK list
 * and its init order, and the splash and channel handed to the script.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import game.sdk.AdjustSDK;
import game.sdk.Admob;
import game.sdk.Applovin;
import game.sdk.CustomGameAnalytics;
import game.sdk.Firebase;
import game.sdk.MarketCom;
import game.sdk.Notification;
import game.sdk.RemoteConf;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.SDKWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start: the application from the manifest, then AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsApplicationAndActivityWithSdkClassesAndSplash() {
        AppActivity activity = AppRun.start();

        assertTrue(RuntimeEnvironment.getApplication() instanceof Game_Application);
        assertTrue(AppRun.logs("Game_").contains("onCreate END"));
        // mayGoodDevice must match totalMem > customMayGoodDeviceMem, so the check follows the
        // device's memory; equal values count as not good.
        assertEquals(CheckMem.totalMem > CheckMem.customMayGoodDeviceMem, CheckMem.mayGoodDevice);
        // The surface view's start log names 888 on a good device and 565 otherwise.
        String config = CheckMem.mayGoodDevice ? "888" : "565";
        assertTrue(AppRun.logs(BaseAppActivity.TAG).contains("Cocos2dxGLSurfaceView onCreateView " + config));

        assertEquals(activity, BaseAppActivity.app);
        // Both lists must keep this order: sdkClasses holds the eight singletons, and the
        // SDKWrapper log shows them inited in the same order.
        assertEquals(Arrays.asList(Firebase.getInstance(), AdjustSDK.getInstance(), CustomGameAnalytics.getInstance(),
                Admob.getInstance(), Applovin.getInstance(), MarketCom.getInstance(), RemoteConf.getInstance(),
                Notification.getInstance()), SDKWrapper.getInstance().sdkClasses);
        assertEquals(Arrays.asList("inited Firebase", "inited AdjustSDK", "inited CustomGameAnalytics", "inited Admob",
                "inited Applovin", "inited MarketCom", "inited RemoteConf", "inited Notification"), AppRun.logs("SDKWrapper"));
        assertNotNull(Firebase.mFirebaseAnalytics);
        assertTrue(CustomGameAnalytics.getInstance().isInitialized());

        assertNotNull(BaseAppActivity.sSplashBgImageView.getParent());
        // Checks that the splash image was made from the splash drawable resource.
        assertEquals(R.drawable.splash, shadowOf(BaseAppActivity.sSplashBgImageView.getDrawable()).getCreatedFromResId());
        assertTrue(AppRun.js().contains("setGameAppChannel('google');"));
    }
}
