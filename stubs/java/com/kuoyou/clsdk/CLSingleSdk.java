// Stand-in for the ad/analytics SDK's entry point. init reports success to the listener on the main
// thread; the lifecycle forwards are written to android.util.Log under the tag "CLSdk"; a back press
// asks the game whether to exit (onGameExit), as channel SDKs do.
package com.kuoyou.clsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kuoyou.clsdk.listener.CLInitListener;

public class CLSingleSdk {
    public static final String TAG = "CLSdk";
    private static final CLSingleSdk INSTANCE = new CLSingleSdk();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CLInitListener listener;
    private Activity activity;

    public static CLSingleSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, CLInitListener listener) {
        this.listener = listener;
        this.activity = activity;
        main.post(listener::onInitSuccess);
    }

    /** The listener init was given, or null before init; the plugins report through it. */
    public CLInitListener getListener() {
        return listener;
    }

    /** The channel sub-package id, from the application's meta-data "cl_sub_package_id" ("" when unset). */
    public String getSubPackageId() {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "" : metaData.getString("cl_sub_package_id", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) { log("onCreate"); }

    public void onStart(Activity activity) { log("onStart"); }

    public void onRestart(Activity activity) { log("onRestart"); }

    public void onResume(Activity activity) { log("onResume"); }

    public void onPause(Activity activity) { log("onPause"); }

    public void onStop(Activity activity) { log("onStop"); }

    public void onNewIntent(Activity activity, Intent intent) { log("onNewIntent"); }

    public void onSaveInstanceState(Activity activity, Bundle outState) { log("onSaveInstanceState"); }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) { log("onConfigurationChanged"); }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) { log("onWindowFocusChanged " + hasFocus); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionResult " + requestCode);
    }

    public void onBackPressed(Activity activity) {
        log("onBackPressed");
        if (listener != null) {
            listener.onGameExit();
        }
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }
}
