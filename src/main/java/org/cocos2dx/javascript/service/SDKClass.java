/*
 * Gives every SDK singleton a no-op for each hook SDKWrapper forwards, so a subclass overrides
 * only the hooks it uses. setGLSurfaceView takes only the view, unlike SDKWrapper's, and
 * analyticsLogEvent is not among the calls SDKWrapper forwards.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Base of the SDK singletons. Every hook does nothing by default; a subclass overrides the ones
 * it needs.
 */
public class SDKClass {
    public void init(Context context) {}
    public void setGLSurfaceView(GLSurfaceView view) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onNewIntent(Intent intent) {}
    public void onRestart() {}
    public void onStop() {}
    public void onBackPressed() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onStart() {}
    public void onForeground() {}
    public void onAppBackground() {}
    public void analyticsLogEvent(String name) {}
}
