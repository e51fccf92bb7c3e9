/*
 * Logs device and native-heap memory figures for debugging. startMemProfiler starts a daemon
 * thread that calls displayMemory every two seconds for as long as the process runs. The figures
 * come from the ActivityManager of the Activity passed to the constructor.
 */
package game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

public class CheckMem {

    protected String TAG = "[CheckMem]";
    Thread thread = null;
    Activity activity;
    public static long totalMem = 0;
    public static boolean mayANR = false;
    public static long customMayANRMem = 3200;
    public static boolean mayGoodDevice = false;
    public static long customMayGoodDeviceMem = 5000;

    public CheckMem(Activity activity){
        this.activity = activity;
    }
    public void startMemProfiler(){
        // Each call starts another thread and overwrites the field, so calling twice leaves two
        // loggers running.
        thread = new Thread(new Runnable() {
            public void run() {
                while(true){
                    displayMemory();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        Log.i(TAG,"MemProfiler Thread Interrupt");
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    //Log system and native memory usage
    private void displayMemory() {
        ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        Log.i(TAG,"-----memory---");
        Log.i(TAG,"低内存设备? " + am.isLowRamDevice());
        // Dividing by 0x100000 (1 MiB) converts bytes to whole megabytes, truncating, so
        // 4294967296 bytes logs as 4096M.
        Log.i(TAG,"total:" + mi.totalMem / 0x100000L + "M");
        Log.i(TAG,"系统剩余内存:" + mi.availMem / 0x100000L + "M");
        Log.i(TAG,"系统是否处于低内存运行：" + mi.lowMemory);
        Log.i(TAG,"当系统剩余内存低于" + (mi.threshold / 0x100000L) + "M时就看成低内存运行");
        Log.i(TAG,"系统已经分配的native内存：" + (Debug.getNativeHeapAllocatedSize() / 0x100000L) + "M");
        Log.i(TAG,"系统还剩余的native内存：" + (Debug.getNativeHeapFreeSize() / 0x100000L) + "M");
        Log.i(TAG,"系统的所有native内存大小：" + (Debug.getNativeHeapSize() / 0x100000L) + "M");
    }
}
