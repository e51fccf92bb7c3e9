package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.google.android.ump.UserMessagingPlatform;

import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The re-prompt rules after a refusal, and the helpers they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConsentRulesTest {
    static final long DAY = 24L * 60 * 60 * 1000;
    AppActivity activity;

    @Test
    public void rePromptRulesAfterRefusal() throws Exception {
        System.setProperty("stubs.ump.geography", "EEA");
        activity = AppRun.start();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        CMPUtils cmp = CMPUtils.getInstance();

        // Days 1..7 re-prompt once the refusal is phase_1 (2) days old.
        assertTrue(rePrompts(3, 2, true, true));
        assertFalse(rePrompts(3, 1, true, true));
        assertFalse(rePrompts(3, 2, false, true));
        // Days 8..13 are a grace window; from day 14 a refusal phase_2 (7) days old re-prompts.
        assertFalse(rePrompts(10, 30, true, true));
        assertTrue(rePrompts(20, 7, true, true));
        assertFalse(rePrompts(20, 7, true, false));
        // The first launch creates first_open.txt and never re-prompts.
        activity.deleteFile("first_open.txt");
        assertFalse(rePrompts(-1, 30, true, true));
        assertFalse(CMPUtils.read("first_open.txt").isEmpty());

        // setShowCmpView records a refusal now.
        CMPUtils.save(String.valueOf(System.currentTimeMillis() - 5 * DAY), "last_open.txt");
        CMPUtils.setShowCmpView();
        assertEquals(0, cmp.getLastOpenDay());

        // initMaxSdk shows the form while consent is REQUIRED.
        int dialogs = ShadowDialog.getShownDialogs().size();
        UserMessagingPlatform.getConsentInformation(activity).reset();
        CMPUtils.initMaxSdk();
        AppRun.idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();

        // Back in the foreground after 10 s or more, REQUIRED consent is asked for again.
        UserMessagingPlatform.getConsentInformation(activity).reset();
        dialogs = ShadowDialog.getShownDialogs().size();
        cmp.appBackground = true;
        cmp.lastCheckTime = System.currentTimeMillis() - 5000;
        cmp.onForeground();
        AppRun.idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        cmp.appBackground = true;
        cmp.lastCheckTime = System.currentTimeMillis() - 20000;
        cmp.onForeground();
        AppRun.idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();

        // With the phase-1 reset switch off, REQUIRED consent is still asked for.
        UserMessagingPlatform.getConsentInformation(activity).reset();
        dialogs = ShadowDialog.getShownDialogs().size();
        rePrompts(3, 2, false, true);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    /** Sets the days since first open and since the refusal, runs setIsOpen, tells whether the game was asked to show the form. */
    boolean rePrompts(int firstOpenDays, int refusalDays, boolean reset1, boolean reset2) {
        long now = System.currentTimeMillis();
        if (firstOpenDays >= 0) CMPUtils.save(String.valueOf(now - firstOpenDays * DAY - 1000), "first_open.txt");
        CMPUtils.save(String.valueOf(now - refusalDays * DAY - 1000), "last_open.txt");
        int before = Collections.frequency(AppRun.js(), "window.showCmpView()");
        CMPUtils.getInstance().setIsOpen(true, reset1, reset2, 2, 7, 7);
        AppRun.idle();
        return Collections.frequency(AppRun.js(), "window.showCmpView()") > before;
    }

    @Test
    public void dayCountPurposeAndHash() throws Exception {
        long now = System.currentTimeMillis();
        assertEquals(1, CMPUtils.getSubDay(String.valueOf(now - 36L * 60 * 60 * 1000)));
        assertEquals(0, CMPUtils.getSubDay(String.valueOf(now + DAY)));

        CMPUtils cmp = new CMPUtils();
        assertTrue(cmp.getPurpose("0101", 2));
        assertFalse(cmp.getPurpose("0101", 1));
        assertFalse(cmp.getPurpose("01", 3));
        assertFalse(cmp.getPurpose("11", 0));
        assertFalse(cmp.getPurpose("", 1));

        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CMPUtils.md5(""));
    }
}
