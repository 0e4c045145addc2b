/*
 * Login result with only getters: open id, token and an int timestamp, delivered to
 * LoginFinishListener.OnLoginSuccess.
 */
package com.ly.child.account;

/**
 * 登录成功信息
 */
public class LoginInfo {
    private String mOpenId;
    private String mToken;
    private int mTimestamp;

    public LoginInfo(String openId, String token, int timestamp) {
        mOpenId = openId;
        mToken = token;
        mTimestamp = timestamp;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getToken() {
        return mToken;
    }

    public int getTimestamp() {
        return mTimestamp;
    }
}
