// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): no native engine or JS VM here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Builds the content from onCreateView() inside a frame, so views added later with
 * addContentView lie over the game view, and hands this activity to Cocos2dxHelper.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        FrameLayout frame = new FrameLayout(this);
        Cocos2dxGLSurfaceView view = onCreateView();
        if (view != null) {
            frame.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
        setContentView(frame);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    // The engine library is compiled in here, so it always counts as loaded.
    public boolean isLibLoaded() {
        return true;
    }
}
