/*
 * Drives the consent flow end to end. The consent stub reports an EEA user and AdMob is chosen in
 * the ad config, then the first dialog is refused. The test then checks the stored refusal, the
 * switch to AppLovin MAX with consent set to false, and that nothing is logged under MobileAds.
 * After that, resetCmpView must raise a fresh dialog, and accepting it logs the purpose events and
 * stores agreement.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import game.sdk.Applovin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Refusing records the day and starts MAX; resetCmpView asks again. */
@RunWith(RobolectricTestRunner.class)
public class ConsentRefuseTest {
    @Test
    public void refusingStartsMaxAndResetAsksAgain() {
        // Setting EEA before start is what makes a consent dialog appear at launch for the test to
        // refuse.
        System.setProperty("stubs.ump.geography", "EEA");
        AppRun.adConfig("admob", false);
        AppRun.start();

        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button is the refusal, and idle runs the main-looper work the click posts
        // before the asserts read state.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();

        assertFalse(CMPUtils.getInstance().isAgree_CMP());
        // last_open.txt holds the refusal time that the re-prompt rules later count days from.
        assertFalse(CMPUtils.read("last_open.txt").isEmpty());
        assertFalse(CMPUtils.getInstance().IsFirstClickView());
        assertTrue(Applovin.getInstance().usingMax);
        assertTrue(AppRun.logs("AppLovinSdk").contains("setHasUserConsent false"));
        assertTrue(AppRun.logs("MobileAds").isEmpty());

        CMPUtils.resetCmpView();
        AppRun.idle();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // assertNotSame shows a new dialog was built, not the refused one found again.
        assertNotSame(first, again);
        assertTrue(again.isShowing());

        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Accepting after a refusal logs both the plain purpose-1 event and its off-to-on
        // transition.
        assertTrue(AppRun.firebase().contains("logEvent CMP_purpose_1_On {}"));
        assertTrue(AppRun.firebase().contains("logEvent CMP_purpose_1_OffToOn {}"));
        assertEquals("user_agree_cmp", CMPUtils.read("agree_cmp.txt"));
    }
}
