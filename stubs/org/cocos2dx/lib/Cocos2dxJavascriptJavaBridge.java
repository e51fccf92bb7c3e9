// Stand-in for the Cocos2d-x JS bridge: there is no JS engine here, so each script is logged
// under one tag, which is where the game would have received it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JSBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
