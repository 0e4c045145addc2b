/*
 * Real-name lookup result: user id and age on success, an int code on failure.
 */
package com.ly.core.bridge.callback;

/**
 * 实名信息查询结果
 */
public interface GetAntiAddictionInfoCallback {
    void onSuccess(String userId, int age);

    void onFailure(int code);
}
