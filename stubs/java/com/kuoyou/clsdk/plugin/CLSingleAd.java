// Stand-in for the ad/analytics SDK's video ads: a load is answered with onAdLoaded (nothing
// before the SDK is initialised), and a show plays at once: onAdShow, then onAdReward. Every answer
// reaches the listener given to CLSingleSdk.init on the main thread.
package com.kuoyou.clsdk.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kuoyou.clsdk.CLSingleSdk;
import com.kuoyou.clsdk.bean.Advertise;
import com.kuoyou.clsdk.listener.CLInitListener;

public class CLSingleAd {
    private static final CLSingleAd INSTANCE = new CLSingleAd();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static CLSingleAd getInstance() {
        return INSTANCE;
    }

    public void loadVideoAd(Activity activity, Advertise advertise) {
        CLInitListener listener = CLSingleSdk.getInstance().getListener();
        if (listener != null) {
            main.post(() -> listener.onAdLoaded(advertise));
        }
    }

    public void showVideoAd(Activity activity, Advertise advertise) {
        CLInitListener listener = CLSingleSdk.getInstance().getListener();
        if (listener != null) {
            main.post(() -> {
                listener.onAdShow(advertise);
                listener.onAdReward(advertise);
            });
        }
    }
}
