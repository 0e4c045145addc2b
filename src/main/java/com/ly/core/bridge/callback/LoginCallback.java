/*
 * Reports a login result: success with extra text, or a coded failure.
 */
package com.ly.core.bridge.callback;

public interface LoginCallback {
    void onLoginSuccess(String extra);
    void onLoginFail(String code, String message);
}
