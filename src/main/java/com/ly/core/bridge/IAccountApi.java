/*
 * Contract for checking login-type support and for starting a login that reports through
 * LoginCallback.
 */
package com.ly.core.bridge;

import android.content.Context;

import com.ly.core.bridge.callback.LoginCallback;

public interface IAccountApi {
    boolean isSupportLogin(String loginType);

    void login(Context context, String loginType, LoginCallback loginCallback);
}
