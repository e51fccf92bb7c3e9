/*
 * Follows the notification text set by the script through WorkManager. Registering asks for the
 * post-notifications permission and enqueues one unique periodic work. That work's first run posts
 * nothing, and its next period posts a notification titled Solitaire with the text. It also checks
 * that posting still happens after the notification counter is reset, that a zero period still
 * yields a work, and that nothing is posted after a trip to the background and back. The test
 * WorkManager runs on a synchronous executor, so each driver call finishes its work before the
 * next assert.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import game.sdk.NotificationWorker;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The script's text is posted by the periodic work, not on its first run; cleared on return. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void periodicWorkPostsTheTextAndForegroundClearsIt() throws Exception {
        AppActivity activity = AppRun.start();
        WorkManagerTestInitHelper.initializeTestWorkManager(activity,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notifications start disabled so that registerNotification takes the permission-request
        // path.
        notifications.setNotificationsEnabled(false);

        AppActivity.setNotificationText("Come back");
        AppActivity.registerNotification();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        // Enabling notifications before the work runs lets the worker post.
        notifications.setNotificationsEnabled(true);

        // The unique work name ends in the period, as the Work1 case below shows.
        List<WorkInfo> works = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("PeriodicNotificationWork2880").get();
        assertEquals(1, works.size());
        // Enqueuing has already run the work's first pass, which posts nothing.
        assertEquals(0, notifications.getAllNotifications().size());

        // setPeriodDelayMet runs the next periodic pass at once.
        WorkManagerTestInitHelper.getTestDriver(activity).setPeriodDelayMet(works.get(0).getId());
        assertEquals(1, notifications.getAllNotifications().size());
        android.app.Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Solitaire", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());

        // In a new process the count starts again, and the next period still posts.
        NotificationWorker.notificationId = 0;
        activity.getSystemService(NotificationManager.class).cancelAll();
        WorkManagerTestInitHelper.getTestDriver(activity).setPeriodDelayMet(works.get(0).getId());
        assertEquals(1, notifications.getAllNotifications().size());

        // A time under a minute is raised to one; that work's first run posts nothing either.
        activity.getSystemService(NotificationManager.class).cancelAll();
        // A period of 0 becomes 1 in the work's name.
        AppActivity.registerNotification_1(0);
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosForUniqueWork("PeriodicNotificationWork1").get().size());
        // Still zero, so the new work's first run posted nothing either.
        assertEquals(0, notifications.getAllNotifications().size());

        // Stop, a one-second idle and start move the app to the background and back, and nothing
        // should be posted afterwards.
        AppRun.controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.controller.start().resume();
        AppRun.idle();
        assertEquals(0, notifications.getAllNotifications().size());
    }
}
