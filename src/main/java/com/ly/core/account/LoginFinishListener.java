/*
 * Receives a login outcome: LoginInfo on success, a string error code on failure.
 */
package com.ly.core.account;

import com.ly.child.account.LoginInfo;

/**
 * 登录结果
 */
public interface LoginFinishListener {
    void OnLoginSuccess(LoginInfo loginInfo);

    void onLoginFail(String code);
}
