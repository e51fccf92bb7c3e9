package game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import androidx.startup.InitializationProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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

    /** Points the Remote Config stand-in at a file holding this JSON object. */
    public static void remoteConfig(String json) {
        try {
            File file = File.createTempFile("remote", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), json.getBytes("UTF-8"));
            System.setProperty("stubs.remoteconfig.file", file.getPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Remote values with this ad_used choice for normal users and the low-end switch. */
    public static void adConfig(String normal, boolean lowEndOptimize) {
        remoteConfig(("{'game':{},'UserConfig_GP':{'isRU':'false'},'advertisement':{'ad_used':"
                + "{'ru':'max','normal':'" + normal + "','low-end_optimize':" + lowEndOptimize + "}}}").replace('\'', '"'));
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
