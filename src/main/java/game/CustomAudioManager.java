/*
 * Static helpers around the Android AudioManager and the Cocos2d-x JavaScript bridge. init must
 * run first because isMusicActive reads the stored context. callJS and jsLog hand script text to
 * the game's GL thread.
 */
package game;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CustomAudioManager {
    public static final String TAG = "CustomAudioManager";

    public static Context sContext = null;
    public static AudioManager audio;
    public static String appLifecycle = "";
    public static boolean audioReg = false;
    public static boolean phoneCalling = false;


    public static final int AUDIOFOCUS_GAIN = 0;
    public static final int AUDIOFOCUS_LOST = 1;
    public static final int AUDIOFOCUS_LOST_TRANSIENT = 2;
    public static final int AUDIOFOCUS_LOST_TRANSIENT_CAN_DUCK = 3;

    public static void PrintLog(String text){
        Log.d(TAG, text);
    }

    public static boolean isMusicActive(){
        // Fetched again from the application context on each call, replacing the manager that init
        // stored.
        audio = (AudioManager) sContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        return audio.isMusicActive();
    }

    public static void callJS(final String script) {
        // evalString is posted to the GL thread rather than called here, so it runs later and the
        // caller gets no result.
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }

        });
    }

    public static void jsLog(String _text){
        // The text goes between single quotes as is, so it must not contain an unescaped quote or
        // line break.
        String logstr = "console.log(\'";
        logstr += _text;
        logstr += "\');";
        callJS(logstr);
    }

    public static void init(Context context) {
        sContext = context;
        audio = (AudioManager) sContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static void onDestroy() {
    }

    public static void onPause() {
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
    }

    public static void onResume() {
    }

}
