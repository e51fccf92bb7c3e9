/*
 * Sets up the game's Application. In onCreate it finds the current process name by trying three
 * sources in turn. Every non-main process gets its own WebView data directory suffix. Only the
 * main process, or a process whose name can't be found, runs the one-time setup: lifecycle logging
 * callbacks, Adjust, the device list check and the RAM figures stored in CheckMem. The callbacks
 * also hide the system bars whenever an activity other than AppActivity starts. MultiDex is
 * installed in attachBaseContext, which runs before onCreate.
 */
package game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import game.sdk.AdjustSDK;

import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class Game_Application extends Application {
    static String TAG = "Game_";

    /**
     * Returns the first non-null result from three sources: the API 28+
     * Application.getProcessName, then reflection on ActivityThread, then a scan of running
     * processes for this pid. It returns null only if all three fail, and onCreate handles that
     * case.
     */
    String getProcessName(Context context) {
        String processName = getCurrentProcessNameByApplication();
        Log.i(TAG, "getProcessName 1" + processName);
        if (processName != null) return processName;

        processName = getCurrentProcessNameByActivityThread();
        Log.i(TAG, "getProcessName 2" + processName);
        if (processName != null) return processName;

        processName = getProcessNameByActivityManager(context, android.os.Process.myPid());
        Log.i(TAG, "getProcessName 3" + processName);
        return processName;
    }

    /**
     * Does a linear scan of the running processes. It returns null when the system gives no list
     * or when no entry has the given pid.
     */
    private String getProcessNameByActivityManager(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
                .getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Reads the name through reflection on a private framework method. Any Throwable, such as a
     * missing class or method or an access failure, is caught and gives null, so getProcessName
     * moves on to the ActivityManager lookup.
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            @SuppressLint("PrivateApi")
            final Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static String getCurrentProcessNameByApplication() {
        // Application.getProcessName only exists from API 28, so older devices always get null
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs after super.attachBaseContext so the base context is set. Installing the secondary
        // dex files here, before onCreate, lets onCreate load classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lgame/Game_Application;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        String processName = getProcessName(this);

        Log.i(TAG, "onCreate");
        // WebView.setDataDirectorySuffix also needs API 28. Android doesn't allow one WebView data
        // directory to be shared by several processes, so each non-main process gets a suffix
        // built from its name. For example, package "a.b" with process "a.b:web" gives ":web",
        // which becomes "_web".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (processName != null) {
                boolean defaultProcess = getPackageName().equals(processName);
                if (!defaultProcess) {
                    String suffix = processName.replace(getPackageName(), "")
                            .replace(":", "_")
                            .replace(".", "_");
                    Log.i(TAG, "suffix = " + suffix);
                    // setDataDirectorySuffix throws IllegalStateException if WebView was already
                    // used in this process. That error is logged and startup goes on.
                    try {
                        WebView.setDataDirectorySuffix(suffix);
                    } catch (IllegalStateException e) {
                        Log.i(TAG, "setDataDirectorySuffix err:");
                        e.printStackTrace();
                    }
                }
            }
        }

        //只初始化一次
        if (processName == null || processName.equals(getPackageName())) {
            // A null name counts as the main process, so setup still runs when detection fails.
            // Processes with another name skip this block entirely.
            try {
                Log.i(TAG, String.format("MANUFACTURER = %s, DEVICE = %s, BRAND = %s, MODEL = %s"
                        , Build.MANUFACTURER
                        , Build.DEVICE
                        , Build.BRAND
                        , Build.MODEL
                ));

                this.registerActivityLifecycleCallbacks(new A_LifecycleCallbacks());

                AdjustSDK.initOnApplicationCreate(this);

                boolean inList = DeviceList.getInstance().isDeviceInList();
                Log.i(TAG, "model in list?" + inList);
                DeviceList.getInstance().clear();

                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // Converts bytes to MiB by dividing by 1024 twice, so 4,294,967,296 bytes gives
                // 4096. Both threshold tests are strict: a value equal to customMayANRMem or
                // customMayGoodDeviceMem sets neither flag.
                CheckMem.totalMem = (memoryInfo.totalMem / 1024 / 1024);
                CheckMem.mayANR = CheckMem.totalMem < CheckMem.customMayANRMem;
                CheckMem.mayGoodDevice = CheckMem.totalMem > CheckMem.customMayGoodDeviceMem;
                Log.i(TAG,"good?"+CheckMem.mayGoodDevice);
            } catch (Exception e) {
                // Any exception is logged and swallowed. The remaining setup steps are skipped,
                // but onCreate still completes.
                e.printStackTrace();
            }
        }

        Log.i(TAG, "onCreate END");
    }

    /**
     * Registered only in the main process. Every callback logs the activity's local class name,
     * and only onActivityStarted does anything more.
     */
    protected final static class A_LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        String TAG = "Game_";

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.i(TAG, String.format("onCreated class=[%s] ", activity.getLocalClassName()));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.i(TAG, String.format("onStarted class=[%s] ", activity.getLocalClassName()));


            // System bars are hidden only for activities other than the game activity
            if (activity instanceof AppActivity) {


            } else {
                Log.i(TAG, "+++++++" + activity.getLocalClassName());
                // This runs on every start, so the bars are hidden again each time such an
                // activity comes back to the foreground. If the controller is null, nothing is
                // hidden.
                WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(activity.getWindow().getDecorView());
                if (windowInsetsController != null) {
                    Log.i(TAG, "+++ windowInsetsController!!!");
                    // Hide both the status bar and the navigation bar
                    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
                    // Configure the behavior of the hidden system bars
                    windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.i(TAG, String.format("onResumed class=[%s] ", activity.getLocalClassName()));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.i(TAG, String.format("onPaused class=[%s] ", activity.getLocalClassName()));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.i(TAG, String.format("onStopped class=[%s] ", activity.getLocalClassName()));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.i(TAG, String.format("onSaveInstanceState class=[%s] ", activity.getLocalClassName()));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.i(TAG, String.format("onDestroyed class=[%s] ", activity.getLocalClassName()));
        }
    }
}
