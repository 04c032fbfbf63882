// Stand-in for the ad/analytics SDK's data reports: each report is written to android.util.Log
// under the tag "CLSdk" with the Statistics it carries.
package com.kuoyou.clsdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.kuoyou.clsdk.CLSingleSdk;
import com.kuoyou.clsdk.bean.Statistics;

public class CLSingleData {
    private static final CLSingleData INSTANCE = new CLSingleData();

    public static CLSingleData getInstance() {
        return INSTANCE;
    }

    public void onLogin(Activity activity, Statistics statistics) { report("onLogin", statistics); }

    public void onRegister(Activity activity, Statistics statistics) { report("onRegister", statistics); }

    public void onEconomy(Activity activity, Statistics statistics) { report("onEconomy", statistics); }

    public void onCustomEvent(Activity activity, Statistics statistics) { report("onCustomEvent", statistics); }

    private static void report(String event, Statistics statistics) {
        Log.i(CLSingleSdk.TAG, event + " " + statistics);
    }
}
