// Stand-in for the Cocos2d-x engine's helper: there is no GL thread, so GL work runs on the
// main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class Cocos2dxHelper {
    private static Activity activity = null;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Activity a) {
        activity = a;
    }

    public static void runOnGLThread(Runnable r) {
        mainHandler.post(r);
    }

    public static void copyTextToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The display cutout's insets in pixels: {top, left, bottom, right}; zeros without one. */
    public static float[] getSafeArea() {
        float[] area = new float[]{0, 0, 0, 0};
        try {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                area[0] = cutout.getSafeInsetTop();
                area[1] = cutout.getSafeInsetLeft();
                area[2] = cutout.getSafeInsetBottom();
                area[3] = cutout.getSafeInsetRight();
            }
        } catch (Exception ignored) {
        }
        return area;
    }
}
