/*
 * Schedules local reminder notifications through WorkManager, asks for and reports notification
 * permission, and clears notifications already shown. The singleton is built on the first
 * getInstance call, which binds it to that activity and runs setUpDefault; later calls return it
 * and ignore their argument. setUpDefault cancels all pending work, then asks for permission in
 * the app only on the first run recorded in preferences. The schedule methods pack title, content,
 * interval and a periodic flag into input Data for NotificationWorker, and enqueue unique work
 * named after the interval. Permission checks and requests each send an analytics event.
 */
package game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;

public class NotificationHelper {
    private static NotificationHelper instance;

    private String TAG = "NotificationHelper";
    private AppActivity activity;
    private WorkManager workManager;
    private String OnceWorkName = "OnceNotificationWork";
    private String PeriodicWorkName = "PeriodicNotificationWork";
    /**
     * Request code that onActivityResult reacts to.
     */
    private int NOTIFICATION_REQUEST_CODE = 11;

    public static NotificationHelper getInstance(AppActivity activity) {
        if (instance == null) {
            instance = new NotificationHelper();
            instance.setUpDefault(activity);
        }
        return instance;
    }

    public void setUpDefault(AppActivity app) {
        activity = app;
        workManager = WorkManager.getInstance(app);
        // Cancels every unfinished job of the app, including reminders enqueued by an earlier
        // process. Each process therefore starts with none until a schedule method runs.
        workManager.cancelAllWork();
        // hadNotificationPermission sends an analytics event, so this log and the check below each
        // send one.
        Log.i(TAG, "notification权限=" + hadNotificationPermission());

        // 获取权限请求提示弹框次数
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Notify_Permission_Request", Context.MODE_PRIVATE);
        // A missing key reads as 1, and every run stores count + 1. So the in-app request can
        // happen only on the very first run: if permission was granted then, the second run reads
        // 2 and never asks.
        int count = sharedPreferences.getInt("count", 1);
        Log.i(TAG, "count: " + count);

        if(!hadNotificationPermission()) {
            String packageName = activity.getPackageName();

            Log.i(TAG, packageName + " had no permission to set up notification.");

            if (count == 1) {
                // 提示用户打开app通知权限
                requestNotificationPermissionInApp();
            }
        }

        // 弹框次数加1
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("count", count + 1);
        // commit writes synchronously, so the new count is saved before the method returns.
        editor.commit();
    }

    /**
     * Schedules one notification after time minutes, or after 1 minute when emergency is set. The
     * unique name carries the delay; for example, time 30 gives OnceNotificationWork30. With KEEP,
     * a second call with the same delay while the first is pending is dropped, while a different
     * delay adds another job.
     */
    public void setUpOnceNotificationWork(long time, boolean emergency, String title, String content) {
        long finalTime = time;
        if (emergency) {
            finalTime = 1;
        }

        Data.Builder builder = new Data.Builder();

        // A null title or content is stored as an empty string, which NotificationWorker replaces
        // with its default text.
        if (title == null) {
            builder.putString("title", "");
        } else {
            builder.putString("title", title);
        }

        if (content == null) {
            builder.putString("content", "");
        } else {
            builder.putString("content", content);
        }

        // Stored as text. NotificationWorker uses it as the key for its first-run record and in
        // the analytics event name.
        builder.putString("time", String.format("%d", finalTime));
        // 0 makes the worker notify on every run.
        builder.putInt("isPeriodic", 0);

        Data inputData = builder.build();

        Log.i(TAG, "start to set once work: " + time + ", data = " + inputData + ", time = " + finalTime);
        OneTimeWorkRequest onceRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInitialDelay(finalTime, TimeUnit.MINUTES)
                .setInputData(inputData)
                .build();
        workManager.enqueueUniqueWork(String.format("%s%d", OnceWorkName, finalTime), ExistingWorkPolicy.KEEP, onceRequest);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("Work_Once", null);
    }

    /**
     * Schedules a repeating notification every time minutes, or every 15 when emergency is set.
     * Because the interval is in the name and KEEP is used, scheduling an interval that already
     * exists leaves it untouched. For example, calling twice with 2880 keeps the single job
     * PeriodicNotificationWork2880.
     */
    public void setUpPeriodicNotificationWork(long time, boolean emergency, String title, String content) {
        long finalTime = time;
        if (emergency) {
            finalTime = 15;
        }

        Data.Builder builder = new Data.Builder();

        if (title == null) {
            builder.putString("title", "");
        } else {
            builder.putString("title", title);
        }

        if (content == null) {
            builder.putString("content", "");
        } else {
            builder.putString("content", content);
        }

        builder.putString("time", String.format("%d", finalTime));
        // 1 makes the worker skip the first run of each new job.
        builder.putInt("isPeriodic", 1);

        Data inputData = builder.build();

        Log.i(TAG, "start to set periodic work: " + time + ", data = " + inputData + ", time = " + finalTime);

        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(
                NotificationWorker.class, finalTime, TimeUnit.MINUTES)
                .setInputData(inputData)
                .build();
        workManager.enqueueUniquePeriodicWork(String.format("%s%d", PeriodicWorkName, finalTime), ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent("Work_Periodic", null);
    }

    /**
     * Asks whether the user allows notifications for this app. It sends Notify_Authorized or
     * Notify_Denied on every call, not only on changes.
     */
    public boolean hadNotificationPermission() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
        boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
        String analyticsName = isEnabled ? "Notify_Authorized" : "Notify_Denied";
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.logEvent(analyticsName, null);
        return isEnabled;
    }

    public void requestNotificationPermissionInApp() {
        Log.i(TAG, "start to request notification permission in app");
        // Asks only while the permission is not granted. The user's answer goes to the activity's
        // onRequestPermissionsResult with request code 0.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            firebaseAnalytics.logEvent("Notify_Request_InApp", null);

            String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(activity, permissions, 0);
        }
    }

    public void requestNotificationPermissionInSetting() {
        Log.i(TAG, "start to request notification permission in system setting view");
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            firebaseAnalytics.logEvent("Notify_Request_InSetting", null);

            Intent intent = new Intent();
            String packageName = activity.getPackageName();
            // When the application context is not an Activity, NEW_TASK is added so the settings
            // screen can start outside the current task.
            boolean hadContext = activity.getApplicationContext() instanceof Activity;

            if(!hadContext) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Both branches use the same action and differ only in the extras that carry the
            // package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 使用的是APP_NOTIFICATION_SETTINGS
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            } else {
                // Before 8.0 the settings page reads the package and uid under these keys.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            }

            // Any failure, such as no activity handling the action, is caught and logged below.
            safedkStartActivity(activity,intent);
        } catch (Exception exception) {
            Log.i(TAG, "Fail to turn to notification permission view:" + exception.getMessage());
        }
    }

    /**
     * Must be forwarded from the activity's onActivityResult. Only request code 11 triggers a
     * fresh check, which also sends the analytics event.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == NOTIFICATION_REQUEST_CODE) {
            // 当申请通知权限界面关闭后执行
            if (hadNotificationPermission()) {
                Log.i(TAG, "The notification permission is granted");
            } else {
                Log.i(TAG, "The notification permission is still denied");
            }
        }
    }

    public void clearNotification() {
        Log.i(TAG, "clear notification");
        // Removes every notification this app has shown, including those from NotificationWorker.
        // Scheduled work is left in place.
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * Prints a fixed debug line, ignores a null intent, and otherwise starts the intent from the
     * activity.
     */
    public static void safedkStartActivity(AppActivity appActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/AppActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return ;
        appActivity.startActivity(intent);
    }
}
