/*
 * Schedules and clears the game's recurring local reminder, handing the work to
 * NotificationHelper. init must store the activity, and the helper calls also need it to be an
 * AppActivity. register schedules with finalTime as the period in minutes: 48 * 60 unless
 * register_1 has changed it. onAppBackground and onForeground toggle openNotification, so the
 * first return to the foreground after a background clears the notifications on screen.
 */
package game.sdk;

import android.content.Context;

import game.BaseAppActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;

public class Notification extends SDKClass {
    static Notification instance = null;
    public static Notification getInstance() {
        if (instance == null) {
            instance = new Notification();
        }
        return instance;
    }


    BaseAppActivity app = null;

    @Override
    public void init(Context context) {
        app = (BaseAppActivity) context;
    }

    /**
     * finalTime is in minutes: 48 * 60 = 2880, which is two days between reminders.
     */
    int count = 0, finalTime = 48 * 60;
    boolean openNotification = false;

    public void register() {
        BaseAppActivity.onPrint("[Notification]register");
        showNotification();
    }

    /**
     * Stores the new period, so later register calls reuse it.
     */
    public void register_1(int finaltime){
        BaseAppActivity.onPrint("[Notification]register_1");
        finalTime = finaltime;
        showNotification();
    }


    public void showNotification() {
        try {
            int time = finalTime;
            // Raises zero or negative periods to 1 minute. WorkManager itself raises periodic
            // intervals below 15 minutes to 15.
            if ( time < 1){
                time = 1;
            }
            // An empty text falls back to the fixed message. A null text throws, and the catch
            // prints it, so nothing is scheduled.
            String text = app.notificationText;
            if (text.equals("")) {
                text = "Fun classic Solitaire, challenge yourself and release stress!";
            }
            BaseAppActivity.onPrint("[Notification]showNotification " + text);
            BaseAppActivity.onPrint("[Notification]time = " + time);

            NotificationHelper.getInstance((AppActivity) app).setUpPeriodicNotificationWork(time, false, "Solitaire", text);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public void clearNotification() {
        try {
            BaseAppActivity.onPrint("[Notification]clearNotification");
            NotificationHelper.getInstance((AppActivity) app).clearNotification();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onAppBackground() {
        // The flag absorbs repeated background callbacks. Only the first one after a foreground
        // changes state, and only then does the next foreground clear notifications.
        if (!openNotification) {
            BaseAppActivity.onPrint("[Notification] openNotification= onAppBackground");
            openNotification = true;
            count = 0;
        }
    }

    @Override
    public void onForeground() {
        if (openNotification) {
            BaseAppActivity.onPrint("[Notification] openNotification= onForeground");
            openNotification = false;
            clearNotification();
        }
    }
}
