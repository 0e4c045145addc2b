/*
 * Adapts AccountManager's login to the bridge's LoginCallback. Support queries are answered
 * directly, and each login outcome from the listener becomes a callback call tagged with the
 * requested login type.
 */
package com.ly.core.bridge;

import android.content.Context;

import com.ly.child.account.LoginInfo;
import com.ly.core.account.AccountManager;
import com.ly.core.account.LoginFinishListener;
import com.ly.core.bridge.callback.LoginCallback;

public class AccountApiImpl implements IAccountApi {
    @Override
    public boolean isSupportLogin(String loginType) {
        return AccountManager.getInstance().isSupportLogin(loginType);
    }

    @Override
    public void login(Context context, String loginType, LoginCallback loginCallback) {
        AccountManager.getInstance().login(context, loginType, new LoginFinishListener() {
            @Override
            public void OnLoginSuccess(LoginInfo loginInfo) {
                // Only the requested login type is reported; the LoginInfo delivered here is not
                // passed on.
                loginCallback.onLoginSuccess(loginType);
            }

            @Override
            public void onLoginFail(String errMsg) {
                loginCallback.onLoginFail(loginType, errMsg);
            }
        });
    }
}
