/*
 * With the user placed in the EEA, the consent dialog shows before any ads start. Pressing agree
 * must store the TCF purpose consents, record the agreement in agree_cmp.txt, and only then start
 * AdMob through the normal remote choice.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** In the EEA the consent form shows first; agreeing is kept and starts the chosen ads. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAgreeTest {
    @Test
    public void agreeingIsKeptAndStartsAds() {
        // The property must be set before start, since the consent check runs during activity
        // creation.
        System.setProperty("stubs.ump.geography", "EEA");
        AppActivity activity = AppRun.start();

        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // No MobileAds log yet proves ad start waits on the consent answer.
        assertTrue(AppRun.logs("MobileAds").isEmpty());

        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();

        // Ten 1s, one per TCF purpose, all granted.
        assertEquals("1111111111", PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_PurposeConsents", ""));
        assertEquals("user_agree_cmp", CMPUtils.read("agree_cmp.txt"));
        assertTrue(CMPUtils.getInstance().isAgree_CMP());
        assertTrue(AppRun.firebase().contains("logEvent normal_remote_admob {}"));
        assertTrue(AppRun.logs("MobileAds").contains("initialize"));
    }
}
