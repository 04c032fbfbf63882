// Stand-in for the ad/analytics SDK's listener interface, implemented by the host activity.
package com.kuoyou.clsdk.listener;

import com.kuoyou.clsdk.bean.Advertise;
import com.kuoyou.clsdk.bean.LoginResult;
import com.kuoyou.clsdk.bean.Order;

public interface CLInitListener {
    void onInitSuccess();

    void onLoginSuccess(LoginResult result);

    void onSwitchAccount(LoginResult result);

    void onLogout();

    void onPaySuccess(Order order);

    void onGameExit();

    void onAdLoaded(Advertise advertise);

    void onAdLoadFail(Advertise advertise);

    void onAdShow(Advertise advertise);

    void onAdShowFail(Advertise advertise);

    void onAdClick(Advertise advertise);

    void onAdReward(Advertise advertise);
}
