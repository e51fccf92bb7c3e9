/*
 * Hosts the Cocos2d-x game as the Android activity and connects it to the SDKs, audio and
 * JavaScript. The task-root instance stores itself in the static app. The many static helpers use
 * app for splash, ads, analytics, notifications, remote config, clipboard, orientation and window
 * queries. The ad, rating, notification and remote-config helpers delegate to the BaseSDKManager
 * given to setSDKManager. Each lifecycle callback is forwarded to SDKWrapper, and several also go
 * to CustomAudioManager, when isLibLoaded() allows; instances that are not task root skip setup
 * and teardown. onCreateView picks the GL colour format, then has the manager load the SDK classes
 * and gives them the surface view, so the manager must be set by then.
 */
package game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.RomUtil;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BaseAppActivity extends Cocos2dxActivity {

    /**
     * Flag added through the reflective addHwFlags call further down.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    public static final String TAG = "PLAYCARD";
    /**
     * Helpers with no try/catch around it, such as praise, gotoShop or showSplash, throw
     * NullPointerException while it is still null. Helpers that wrap it in a try/catch return
     * their fallback value instead.
     */
    public static BaseAppActivity app;
    /**
     * Keeps the first surface view ever created; later onCreateView calls leave it unchanged.
     */
    public static Cocos2dxGLSurfaceView mySurfaceView;
    /**
     * Only overlay there can be; null when none is showing, which is what lets showSplash add a
     * new one.
     */
    public static ImageView sSplashBgImageView = null;
    /**
     * Bound to the main looper, so every setTimeout task runs on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds every setInterval timer, so clearInterval can find one by id and the root's onDestroy
     * can cancel the rest.
     */
    ArrayList<Timer> timers = new ArrayList<Timer>();
    /**
     * Set only through setSDKManager; if it is still null when onCreateView runs, no SDK classes
     * are loaded for this view.
     */
    public BaseSDKManager sdkMgr = null;

    public BaseSDKManager getSDKMgr() {
        return sdkMgr;
    }

    public boolean interShowing = false;
    public String notificationText = "";
    /**
     * When false, showSplash returns without adding the overlay.
     */
    public boolean needSplash = true;
    /**
     * Written only by onMultiWindowModeChanged and read by checkInFreeformWindow.
     */
    boolean isInFreeformWindow = false;

    /**
     * Reached through MyLifecycleObserver when the whole process comes to the foreground, not on
     * each activity resume.
     */
    public void onForeground() {
        onPrint("[BaseApp]onForeground");
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onForeground();
    }

    public void onAppBackground() {
        onPrint("[BaseApp]onAppBackground");
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onAppBackground();
    }

    /**
     * Setup order matters: app is assigned before showSplash, which dereferences it, and
     * SDKWrapper is initialised here before the process observer and the lifecycle overrides
     * forward calls to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance stops right after super.onCreate: it does not become app, shows no
        // splash and initialises nothing; onDestroy returns early for it the same way.
        if (!isTaskRoot()) {
            PrintLog("[BaseApp]life-onCreate !isTaskRoot");
            return;
        }
        if (!isLibLoaded())return;
        PrintLog("[BaseApp]life-onCreate");
        // The newest root instance becomes the static app that every static helper relies on, so
        // a root created after an earlier one was destroyed takes over.
        app = this;
        showSplash();
        try {
            // Only logs the package name and version; a lookup failure is printed and setup
            // continues.
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            PrintLog("[BaseApp][%s], versionCode[%s], versionName[%s]", pi.packageName, pi.versionCode, pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Process-level observer, so foreground and background come once for the app rather than
        // once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyLifecycleObserver());
        CustomAudioManager.init(this);
        SDKWrapper.getInstance().init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // A listener takes over the decor view's own inset handling; returning the insets
            // unchanged passes them along without the decor view applying them itself.
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    return insets;
                }
            });
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        PrintLog("[BaseApp]life-onCreateView");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil sizes: flagged devices get 8
        // bits per colour channel, others 5-6-5, and both ask for no alpha, a 16-bit depth buffer
        // and an 8-bit stencil buffer.
        if (CheckMem.mayGoodDevice) {
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 0, 16, 8);
            PrintLog("Cocos2dxGLSurfaceView onCreateView 888");
        } else {
            glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
            PrintLog("Cocos2dxGLSurfaceView onCreateView 565");
        }

        // The wrapper receives the view before the SDK classes below are loaded and given it.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        if (getSDKMgr() != null) {
            // Must run before the loop, since the loop only reaches SDK classes that exist after
            // loadSDKClass. The list is emptied first, so a later instance does not list them twice.
            SDKWrapper.getInstance().sdkClasses.clear();
            getSDKMgr().loadSDKClass();
            if (SDKWrapper.getInstance().sdkClasses != null) {
                for (SDKClass sdkc : SDKWrapper.getInstance().sdkClasses) {
                    sdkc.setGLSurfaceView(glSurfaceView);
                }
            }
        } else {
            PrintLog("[BaseApp]sdkMgr is null");
        }
        if (mySurfaceView == null) {
            mySurfaceView = glSurfaceView;
        }
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        PrintLog("[BaseApp]life-onresume");
        super.onResume();
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onResume();
        CustomAudioManager.onResume();
    }

    @Override
    protected void onPause() {
        PrintLog("[BaseApp]life-onpause");
        super.onPause();
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onPause();
        CustomAudioManager.onPause();
    }

    /**
     * The whole body sits in a try, so a failing SDK or audio shutdown is logged instead of
     * escaping onDestroy; a non-root instance returns right after super, so it never tears down
     * the root's SDKs or timers.
     */
    @Override
    protected void onDestroy() {
        try {
            PrintLog("[BaseApp]life-destroy");
            super.onDestroy();
            if (!isTaskRoot()) {
                PrintLog("[BaseApp]life-destroy !isTaskRoot");
                return;
            }
            if (!isLibLoaded())return;
            SDKWrapper.getInstance().onDestroy();
            CustomAudioManager.onDestroy();
            // Stops every setInterval timer; emptying the list afterwards means later
            // clearInterval calls find nothing.
            for (Timer t : timers) {
                t.cancel();
            }
            timers.clear();
        } catch (Exception e) {
            PrintLog("[BaseApp]destroy exception");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PrintLog("[BaseApp]onActivityResult " +" requestCode =" + requestCode + " resultCode =" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        PrintLog("[BaseApp]life-restart");
        super.onRestart();
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        PrintLog("[BaseApp]life-stop");
        super.onStop();
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onStop();
    }

    /**
     * super is never called, so the activity is not finished here; back handling is left to
     * SDKWrapper, and when isLibLoaded() is false the press does nothing at all.
     */
    @Override
    public void onBackPressed() {
        PrintLog("[BaseApp]life-onBackPressed");
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onBackPressed();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (!isLibLoaded())return;
        PrintLog("[BaseApp]life-onMultiWindowModeChanged MultiWindowMode[%s]", isInMultiWindowMode);
        // Reset on every change, so leaving multi-window clears it; inside multi-window it is true
        // only when the configuration's text form contains freeform. The flag is left as it was
        // when isLibLoaded() is false.
        isInFreeformWindow = false;
        if (isInMultiWindowMode) {
            boolean freeform = newConfig.toString().contains("freeform");
            PrintLog("[BaseApp]isInFreeformWindow = %s", freeform);
            isInFreeformWindow = freeform;
        }
    }

    /**
     * SDKWrapper sees the new configuration before super does; when isLibLoaded() is false, super
     * is skipped as well.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PrintLog("[BaseApp]life-onConfigurationChanged");
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Same order as onConfigurationChanged: SDKWrapper first, and super is skipped when
     * isLibLoaded() is false; onSaveInstanceState below follows this too.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        PrintLog("[BaseApp]life-onRestoreInstanceState");
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        PrintLog("[BaseApp]life-onSaveInstanceState");
        if (!isLibLoaded())return;
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * SDKWrapper.onStart runs before super and only when isLibLoaded() is true; super runs either
     * way.
     */
    @Override
    protected void onStart() {
        PrintLog("[BaseApp]life-onStart");
        if (isLibLoaded()){
            SDKWrapper.getInstance().onStart();
        }
        super.onStart();
        // Calls the focus handler directly, so CustomAudioManager is told focus was gained on
        // every start, apart from the window's own focus events.
        onWindowFocusChanged(true);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isLibLoaded())return;
        CustomAudioManager.onWindowFocusChanged(hasFocus);
    }

    /**
     * Queues evaluation on the GL thread and returns at once with no result; any values placed
     * inside script must already be escaped, as BaseGameApp does.
     */
    public static void callJS(final String script) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * No formatting is done, so a message containing % is logged exactly as given.
     */
    public static void PrintLog(final String content) {
        android.util.Log.d(TAG, content);
    }

    /**
     * String.format throws an IllegalFormatException on a malformed specifier or a missing
     * argument, so a literal percent sign must be written %% here.
     */
    public static void PrintLog(final String format, Object... params) {
        android.util.Log.d(TAG, String.format(format, params));
    }

    public static void onPrint(final String format, Object... params) {
        android.util.Log.d(TAG, String.format(format, params));
    }

    /**
     * A null manager is ignored and the current one is kept.
     */
    public void setSDKManager(BaseSDKManager mng) {
        if (mng != null) {
            this.sdkMgr = mng;
        }
    }


    /**
     * Requires app to be set. On the UI thread it adds at most one overlay, and only when
     * getImageResource gives an id other than -1; -1 is what this class returns, so a splash
     * appears only if that method is overridden.
     */
    static public void showSplash() {
        if (!app.needSplash) {
            return;
        }
        app.runOnUiThread(() -> {
            if (sSplashBgImageView == null) {
                int id = app.getImageResource();
                PrintLog("showSplash getImageResource id = " + id);
                if (id != -1) {
                    sSplashBgImageView = new ImageView(app);
                    sSplashBgImageView.setImageResource(id);
                    sSplashBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Added over the existing content at full width and height, with FIT_XY
                    // stretching the image, so it covers the game view until hideSplash removes
                    // it.
                    app.addContentView(sSplashBgImageView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }

    /**
     * Posts the removal to the UI thread, so it can be called from other threads; doHideSplash
     * itself must run on the UI thread because it edits the view tree.
     */
    public static void hideSplash() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doHideSplash();
            }
        });
    }

    /**
     * Removes the overlay from its parent and clears the field so a later showSplash can add a new
     * one; with no overlay it does nothing.
     */
    public static void doHideSplash() {
        if (sSplashBgImageView != null) {
            PrintLog("hideSplash getImageResource");
            sSplashBgImageView.setVisibility(View.GONE);
            ViewGroup vg = (ViewGroup) sSplashBgImageView.getParent();
            vg.removeView(sSplashBgImageView);
            sSplashBgImageView = null;
        }
    }

    /**
     * Drawable id for the splash; -1 means none, and showSplash skips it.
     */
    public int getImageResource() {
        return -1;
    }

    /**
     * Reads the named manifest meta-data string. Returns an empty string instead of null when the
     * lookup throws, the app has no meta-data bundle, or the key is absent or not a string.
     */
    public String getMetaData(String key) {
        String metadata = "";
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            metadata = ai.metaData.getString(key);

        } catch (Exception e) {
            e.printStackTrace();
            metadata = "";
        }
        if (metadata == null) {
            metadata = "";
        }
        return metadata;
    }

    /**
     * Logs at once, then hands the event to _analyticsLogEvent on the UI thread, where a null or
     * empty name is dropped; the try covers only the posting, not the later run.
     */
    static public void analyticsLogEvent(final String name) {
        PrintLog("[BaseApp]analyticsEvent===:" + name);
        try {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (name != null && name.length() > 0) {
                        app._analyticsLogEvent(name);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public boolean isMusicActive() {
        return CustomAudioManager.isMusicActive();
    }

    /**
     * Forwards to the manager; without one the event is only logged as dropped.
     */
    public void _analyticsLogEvent(String name) {
        if (getSDKMgr() != null) {
            getSDKMgr().analyticsLogEvent(name);
        } else {
            PrintLog("[analyticsLogEvent]sdkMgr is null");
        }
    }

    /**
     * Runs task once on the main thread after delayMillis; it is not kept in timers, so neither
     * clearInterval nor onDestroy cancels it.
     */
    public void setTimeout(final Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Runs task at once (initial delay 0) and then with a fixed delay of delayMillis, on the
     * Timer's own background thread, not the UI thread. Example: 1000 runs it about every second
     * from the start; 0 or less makes Timer.schedule throw IllegalArgumentException. The returned
     * id is the timer's hashCode.
     */
    public int setInterval(final Runnable task, long delayMillis) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                task.run();
            }
        }, 0, delayMillis);
        timers.add(timer);
        return timer.hashCode();
    }

    /**
     * Cancels and removes the first timer whose hashCode equals id; an unknown id does nothing.
     * The break right after remove is needed, since continuing the for-each after a removal can
     * throw ConcurrentModificationException.
     */
    public void clearInterval(int id) {
        for (Timer t : timers) {
            if (t.hashCode() == id) {
                t.cancel();
                timers.remove(t);
                break;
            }
        }
    }

    /**
     * Language code of the current locale, such as en; an empty string if anything throws, for
     * example while app is still null.
     */
    static public String getLanguage() {
        try {
            return app.getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike the ad helpers, praise and gotoShop have no try/catch, so an exception from the
     * manager, or a null app, reaches the caller.
     */
    static public void praise() {
        if (app.getSDKMgr() != null) {
            app.getSDKMgr().praise();
        }
    }

    static public void gotoShop() {
        if (app.getSDKMgr() != null) {
            app.getSDKMgr().gotoShop();
        }
    }

    /**
     * Every ad helper follows this pattern: with no manager it does nothing, and any exception,
     * including one from a null app, is printed and swallowed.
     */
    static public void showBanner() {
        try {
            if (app.getSDKMgr() != null) {
                app.getSDKMgr().showBanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public void hideBanner() {
        try {
            if (app.getSDKMgr() != null) {
                app.getSDKMgr().hideBanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False covers three cases: a hidden banner, no manager, or an exception. The caller cannot
     * tell them apart, and hasInterstitial and hasRewardVideo behave the same way.
     */
    static public boolean isBannerVisible() {
        try {
            if (app.getSDKMgr() != null) {
                return app.getSDKMgr().isBannerVisible();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static public void showInterstitial() {
        try {
            if (app.getSDKMgr() != null) {
                app.getSDKMgr().showInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public void loadInterstitial() {
        try {
            if (app.getSDKMgr() != null) {
                app.getSDKMgr().loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public boolean hasInterstitial() {
        try {
            if (app.getSDKMgr() != null) {
                return app.getSDKMgr().hasInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    static public void loadRewardVideo() {
        try {
            if (app.getSDKMgr() != null) {
                app.getSDKMgr().loadRewardVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public void showRewardVideo() {
        try {
            if (app.getSDKMgr() != null) {
                app.getSDKMgr().showRewardVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public boolean hasRewardVideo() {
        try {
            if (app.getSDKMgr() != null) {
                return app.getSDKMgr().hasRewardVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * No try/catch, so any failure to get the external cache directory reaches the caller.
     */
    static public String getCacheDirPath() {
        return app.getExternalCacheDir().getAbsolutePath();
    }

    /**
     * Stored on the current app instance, so a newly created root instance starts again with an
     * empty text.
     */
    static public void setNotificationText(String text) {
        app.notificationText = text;
    }

    static public String getNotificationText() {
        return app.notificationText;
    }

    static public void registerNotification() {
        try {
            if (app.getSDKMgr() != null) {
                app.getSDKMgr().registerNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public void registerNotification_1(int i) {
        try {
            if (app.getSDKMgr() != null) {
                app.getSDKMgr().registerNotification_1(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true means the copy was posted to the UI thread, not that it finished; false only when
     * posting throws, for example while app is null.
     */
    static public boolean copyStr(final String content) {
        try {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxHelper.copyTextToClipboard(content);
                }
            });
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Banner height before density scaling; -1 means unset, and getBannerHeight uses its default
     * for any value not above 0.
     */
    protected int _bannerHeight = -1;


    /**
     * On API 28 and later the platform cutout mode keeps window content out of the display cutout.
     * Older versions lack that field, so vendor reflection is used, applied only when the ROM
     * check and the matching notch check both pass; any exception is printed.
     */
    public void fitNotch() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                getWindow().setAttributes(lp);
            } else {
                if (RomUtil.isEmui() && hwHasNotch(this)) {
                    setHuaweiFullScreenWindowLayoutInDisplayCutout(getWindow());
                }
                if (RomUtil.isMiui() && xiaomiHasNotch(this)) {
                    setXiaomiFullScreenWindowLayoutInDisplayCutout(getWindow());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an integer system property through reflection on the hidden SystemProperties class
     * with default 0, and is true only when the value is 1; any failure, even an Error, gives
     * false.
     */
    public static boolean xiaomiHasNotch(Context ctx) {
        int ret = 0;
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            @SuppressLint("PrivateApi")
            Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("getInt", String.class, int.class);
            // 调用该方法
            ret = (int) method.invoke(SystemProperties, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
        return ret == 1;
    }

    /**
     * Calls Window.addExtraFlags reflectively; where that method does not exist, a log line is
     * written and the window is left unchanged.
     */
    public static void setXiaomiFullScreenWindowLayoutInDisplayCutout(Window window) {
        Method method;
        try {
            method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, 0x00000100 | 0x00000200);  // 刘海区显示模式
        } catch (Exception e) {
            android.util.Log.e("test", "addExtraFlags not found.");
        }
    }

    /**
     * Calls the vendor hasNotchInScreen method through reflection; a missing class or method, or
     * any other failure, leaves the result false.
     */
    public static boolean hwHasNotch(Context ctx) {
        boolean ret = false;
        try {
            ClassLoader classLoader = ctx.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // 调用该方法
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            android.util.Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            android.util.Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            android.util.Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable e) {
            return false;
        }
        return ret;
    }

    /**
     * A null window is ignored. Wraps the window's current attributes in the vendor LayoutParamsEx
     * and adds FLAG_NOTCH_SUPPORT to that wrapper; every reflective failure is only logged.
     */
    public static void setHuaweiFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        Class layoutParamsExCls = null;
        try {
            layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(window.getAttributes());
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            android.util.Log.e("test", "hw add notch screen flag api error");
        } catch (Exception e) {
            android.util.Log.e("test", "other Exception");
        }
    }

    /**
     * Both start at 0; getComputeOrientation returns deviceComputeOrient as is, and
     * checkLandscapeLeft is true for any nonzero landscapeLeft.
     */
    public static int deviceComputeOrient;
    public static int landscapeLeft;

    /**
     * 1 requests landscape, either way round as the sensor decides; any other value, such as 0 or
     * 2, requests sensor-driven portrait.
     */
    public static void changeOrientation(int orientation) {
        if (orientation == 1) {
            app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * True for the large and xlarge size classes. Example: a normal phone has
     * SCREENLAYOUT_SIZE_NORMAL (2), below LARGE (3), so false; an xlarge screen has 4, so true.
     */
    public static boolean isTablet() {
        boolean ret = (app.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        onPrint("isTablet = " + ret);
        return ret;
    }

    /**
     * Ignored while app is null; getBannerHeight uses the value only when it is above 0.
     */
    public static void setBannerHeight(int height) {
        if (app != null) {
            app._bannerHeight = height;
        }
    }

    /**
     * Converts the height to pixels with rounding to nearest: 51 by default, or the stored height
     * when positive. Example: density 2.75 gives 51 * 2.75 + 0.5 = 140.75, cast to 140.
     */
    public static int getBannerHeight() {
        final int defHeight = 51;
        int height = defHeight;
        if (app != null && app._bannerHeight > 0) {
            height = app._bannerHeight;
        }
        float density = app.getResources().getDisplayMetrics().density;
        return (int) (height * density + 0.5f);
    }

    public static int getComputeOrientation() {
        onPrint("getComputeOrientation = ", deviceComputeOrient);
        return deviceComputeOrient;
    }

    public static boolean checkLandscapeLeft() {
        return landscapeLeft != 0;
    }

    public static void loadRemoteConfig() {
        try {
            if (app.getSDKMgr() != null) {
                app.getSDKMgr().loadRemoteConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string when no manager is set or it throws; getRemoteAdConfig does the same.
     */
    public static String getRemoteGameConfig() {
        try {
            if (app.getSDKMgr() != null) {
                return app.getSDKMgr().getRemoteGameConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getRemoteAdConfig() {
        try {
            if (app.getSDKMgr() != null) {
                return app.getSDKMgr().getRemoteAdConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the live framework state, while checkInFreeformWindow reads the flag stored at the
     * last multi-window change; false if the call throws, for example while app is null.
     */
    public static boolean checkInMultiWindowMode() {
        try {
            return app.isInMultiWindowMode();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkInFreeformWindow() {
        try {
            return app.isInFreeformWindow;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Top-right rounded-corner radius in pixels on API 31 and later. Otherwise 0, also whenever a
     * step throws: a detached view has no root insets, and a display without that corner makes
     * getRoundedCorner return null.
     */
    public static int getRoundedCornerRadius() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return app.getWindow().getDecorView().getRootWindowInsets().getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT).getRadius();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Forwards process ON_RESUME and ON_PAUSE to the static app, not to the instance that
     * registered it, so after a newer root takes over the events reach that one.
     */
    private class MyLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onForeground() {
            if (app != null) {
                app.onForeground();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onAppBackground() {
            if (app != null) {
                app.onAppBackground();
            }
        }
    }

    /**
     * Each touch is first reported to DetectTouchUtils under a fixed tag, then dispatched
     * normally, and the normal result is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }
}
