/*
 * Runs as WorkManager work enqueued by NotificationHelper and posts at most one local notification
 * per run. doWork reads title, content, interval text and the periodic flag from the input Data,
 * and skips the first run of each periodic job. It fills empty text with defaults, sends a
 * Notify_Send_ event ending in the interval, and shows a notification that opens AppActivity. A
 * new notification replaces the shown ones rather than stacking. Exceptions are caught and logged,
 * and success is returned, so WorkManager does not retry the work.
 */
package game.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.javascript.AppActivity;

public class NotificationWorker extends Worker {
    private String TAG = "NotificationWorker";

    /**
     * Static counter, incremented each run. It starts again from 0 whenever a new process runs the
     * worker.
     */
    public static int notificationId = 0;
    public String notificationTitle = "Take A Break";
    public String notificationContent = "Exercise your brain to keep it young!";

    public NotificationWorker(@NonNull Context context,
        @NonNull WorkerParameters workerParams){
        super(context,workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "do work");
        try {
            // 本地后台实现推送
            notificationId ++;

            // A missing flag reads as 0, so such work notifies on every run.
            int isPeriodic = getInputData().getInt("isPeriodic", 0);
            String time = getInputData().getString("time");
            // Periodic work runs its first time at enqueue, without a delay. Skipping it avoids a
            // notification right after scheduling. The id of the work whose first run was skipped
            // is kept per interval, so later runs notify, in this process or a new one.
            SharedPreferences firstRuns = getApplicationContext().getSharedPreferences("NotificationWorker", Context.MODE_PRIVATE);
            String workId = getId().toString();
            // Example: the first run of a 2880-minute job finds no id stored under "2880", saves
            // its own id synchronously and returns. The next run finds the same id and notifies. A
            // newly enqueued job with that interval has a new id, so its first run is skipped
            // again.
            if (isPeriodic == 1 && !workId.equals(firstRuns.getString(time, ""))) {
                // 循环推送的话第一次先不推
                firstRuns.edit().putString(time, workId).commit();
                Log.i(TAG, "循环第一次不发送通知");
                return Result.success();
            }

            String title = getInputData().getString("title");
            String content = getInputData().getString("content");

            if (title == null || title.isEmpty()) {
                title = notificationTitle;
            }

            if (content == null || content.isEmpty()) {
                content = notificationContent;
            }

            Log.i(TAG, "Prepare to notify: title = " + title + ", content = " + content);

            Context ctx = getApplicationContext();
            String analyticsName = String.format("Notify_Send_%s", time);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
            firebaseAnalytics.logEvent(analyticsName, null);

            Intent notificationIntent = new Intent(ctx, AppActivity.class);
            PendingIntent intent;
            // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
            // there; older versions use UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // FLAG_IMMUTABLE可以保证intent不被修改
                intent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                intent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists keeps the existing channel, so
                // running this on every notification does not add duplicates.
                NotificationChannel channel = new NotificationChannel(
                        "app_push_id",
                        "app_push_name",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("App Notify");
                notificationManager.createNotificationChannel(channel);
            }

            android.app.Notification notification = new NotificationCompat.Builder(ctx, "app_push_id")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(ctx.getApplicationInfo().icon)
                    .setContentIntent(intent)
                    .setWhen(System.currentTimeMillis())
                    //点击完通知从通知栏消失
                    .setAutoCancel(true)
                    .build();

            // 更新消息栏下面的消息而不是发送多条消息
            notificationManager.cancelAll();
            // notificationId changes every run, but the cancelAll just before it leaves only one
            // notification visible at a time.
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            Log.i(TAG, "Fail to set up notification: " + e.getMessage());
        }
        return Result.success();
    }
}
