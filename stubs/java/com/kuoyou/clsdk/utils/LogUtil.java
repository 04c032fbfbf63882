// Stand-in for the ad/analytics SDK's log helper: writes to android.util.Log.
package com.kuoyou.clsdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CLSdk";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
