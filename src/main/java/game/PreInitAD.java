/*
 * Decides whether to switch ads into low-RAM mode through CheckAD.setLowRamDevice. The
 * DeviceList.IN_LIST flag is checked first. If it isn't set and CheckAD's lowRamDeviceStrategy
 * enables it, total RAM is compared with that strategy's ramSize.
 */
package game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

public class PreInitAD {
    /**
     * When true, processInit reports "optimized" without calling optimizeAD.
     */
    static boolean test = false;


    static void optimizeAD() {
        CheckAD.setLowRamDevice();
    }

    /**
     * return true：已经优化
     * return false：没有优化
     *
     */
    public static boolean processInit(Activity activity) {
        if (test)
            return true;

        // A null activity skips every check and returns false.
        if (activity != null) {
            try {
                if (DeviceList.IN_LIST) {
                    Log.i("PreInitAD", "in list optimize");
                    optimizeAD();
                    return true;
                }

                if (CheckAD.control.lowRamDeviceStrategy.optimize) {
                    ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    // Total RAM is in MiB and compared with <=. For example, 2048 MiB against a
                    // ramSize of 2048 is optimized and logs the "ram_optimize" event.
                    long totalMem = (memoryInfo.totalMem / 1024 / 1024);
                    if (totalMem <= CheckAD.control.lowRamDeviceStrategy.ramSize) {
                        Log.i("PreInitAD", "ram optimize");
                        optimizeAD();

                        AppActivity.analyticsLogEvent("ram_optimize");
                        return true;
                    }
                }
            } catch (Exception e) {
                // An exception here falls through to the "no optimize" path and returns false.
                e.printStackTrace();
            }
        }

        Log.i("PreInitAD", "no optimize");
        return false;
    }
}
