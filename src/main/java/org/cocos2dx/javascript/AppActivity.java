/*
 * Starts the app: sets up the SDK manager, the base activity, consent, region and channel, then
 * begins the remote-config fetch and the region check that starts consent. Only the activity that
 * is the shared app instance runs this set-up, and only that instance tears down the region check.
 * Orientation codes are refreshed at start and on each configuration change.
 */
package org.cocos2dx.javascript;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Surface;

import game.BaseAppActivity;
import game.CMPUtils;
import game.CheckRegion;
import game.GameApp;
import game.SDKManager;
import game.sdk.RemoteConf;

/**
 * The launcher activity: hands the SDK manager to the base, then starts the ad set-up chain
 * (remote config, region, consent, ad SDK).
 */
public class AppActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base's onCreateView, run inside super.onCreate, needs the manager.
        setSDKManager(new SDKManager(this));
        super.onCreate(savedInstanceState);
        // A second activity that is not the shared app instance stops after the base set-up and
        // starts no SDK chain.
        if (app != this) {
            return;
        }
        CMPUtils.getInstance().init(this);
        CheckRegion.init(this);
        fitNotch();
        GameApp.setGameAppChannel(this);
        updateOrientation(getResources().getConfiguration());

        RemoteConf.getInstance().loadConfig();
        // loadConfig returns before its fetch completes, so the region check and consent run while
        // remote values may still be empty.
        CheckRegion.check(() -> CMPUtils.getInstance().start());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig);
    }

    // Coded as changeOrientation codes it: 1 landscape, 0 portrait.
    private void updateOrientation(Configuration config) {
        deviceComputeOrient = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        // landscapeLeft is 1 only for ROTATION_90; ROTATION_270 and the portrait rotations give 0.
        landscapeLeft = getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90 ? 1 : 0;
    }

    @Override
    public void onForeground() {
        super.onForeground();
        CMPUtils.getInstance().onForeground();
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
        CMPUtils.getInstance().onAppBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the set-up instance has a region check to tear down.
        if (app == this) {
            CheckRegion.onDestroy();
        }
    }

    @Override
    public int getImageResource() {
        return R.drawable.splash;
    }
}
