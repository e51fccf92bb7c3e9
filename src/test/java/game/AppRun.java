package game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import androidx.startup.InitializationProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Test helper: starts the program as Android does and reads what it told the game and Firebase. */
public class AppRun {
    public static ActivityController<AppActivity> controller;

    /** The host's part: the manifest's providers, then the launcher activity; then the main looper. */
    public static AppActivity start() {
        Robolectric.setupContentProvider(InitializationProvider.class);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** The scripts evalString was given. */
    public static List<String> js() {
        return logs("JSBridge");
    }

    /** The events Firebase Analytics logged, as "logEvent name {params}". */
    public static List<String> firebase() {
        return logs("FirebaseAnalytics");
    }
}
