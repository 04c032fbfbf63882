// Stand-in for the ad/analytics SDK's login result.
package com.kuoyou.clsdk.bean;

public class LoginResult {
    private final String userId;

    public LoginResult(String userId) { this.userId = userId; }

    public String getUserId() { return userId; }
}
