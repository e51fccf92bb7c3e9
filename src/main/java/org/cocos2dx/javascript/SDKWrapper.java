/*
 * Fans each activity lifecycle call out to every registered SDKClass in list order, through one
 * instance created on first use. The SDK manager adds entries straight to the public list, which
 * must be filled before init, since init only reaches entries present then. With an empty list
 * each call does nothing.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2dx.javascript.service.SDKClass;

/**
 * Holds the SDK classes the SDK manager registers and forwards each activity call to every one
 * of them, in list order.
 */
public class SDKWrapper {
    private static SDKWrapper instance = null;
    /**
     * Public and mutable: registration is a plain add, and list order is both init order and the
     * order of every forwarded call.
     */
    public ArrayList<SDKClass> sdkClasses = new ArrayList<SDKClass>();
    private GLSurfaceView glSurfaceView = null;
    /**
     * Set by init and replaced by setGLSurfaceView; neither passes it on to later registrations.
     */
    private Context context = null;

    public static SDKWrapper getInstance() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // An exception from one entry's init ends the loop, so later entries are never
        // initialised; every forwarding loop below behaves the same way.
        for (SDKClass sdk : sdkClasses) {
            sdk.init(context);
            Log.d("SDKWrapper", "inited " + sdk.getClass().getSimpleName());
        }
    }

    /**
     * Only stores the view and context; unlike init, it calls nothing on the registered classes.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        this.glSurfaceView = view;
        this.context = context;
    }

    public void onResume() {
        for (SDKClass sdk : sdkClasses) sdk.onResume();
    }

    public void onPause() {
        for (SDKClass sdk : sdkClasses) sdk.onPause();
    }

    public void onDestroy() {
        for (SDKClass sdk : sdkClasses) sdk.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKClass sdk : sdkClasses) sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        for (SDKClass sdk : sdkClasses) sdk.onNewIntent(intent);
    }

    public void onRestart() {
        for (SDKClass sdk : sdkClasses) sdk.onRestart();
    }

    public void onStop() {
        for (SDKClass sdk : sdkClasses) sdk.onStop();
    }

    public void onBackPressed() {
        for (SDKClass sdk : sdkClasses) sdk.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKClass sdk : sdkClasses) sdk.onConfigurationChanged(newConfig);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SDKClass sdk : sdkClasses) sdk.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SDKClass sdk : sdkClasses) sdk.onSaveInstanceState(outState);
    }

    public void onStart() {
        for (SDKClass sdk : sdkClasses) sdk.onStart();
    }

    public void onForeground() {
        for (SDKClass sdk : sdkClasses) sdk.onForeground();
    }

    public void onAppBackground() {
        for (SDKClass sdk : sdkClasses) sdk.onAppBackground();
    }
}
