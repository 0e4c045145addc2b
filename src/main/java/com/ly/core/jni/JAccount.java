/*
 * Lets native code ask whether a login type is supported and start a login. The result is relayed
 * back through the two native callbacks, keyed by login type.
 */
package com.ly.core.jni;

import android.app.Activity;

import com.ly.child.account.LoginInfo;
import com.ly.core.SdkManager;
import com.ly.core.account.AccountManager;
import com.ly.core.account.LoginFinishListener;

public class JAccount {

    public static boolean isSupportLogin(String loginType) {
        return AccountManager.getInstance().isSupportLogin(loginType);
    }

    public static void login(final String loginType) {
        Activity activity = SdkManager.getCurrentActivity();
        // Without a current activity the call returns, and neither native callback fires.
        if(activity == null) {
            return;
        }
        AccountManager.getInstance().login(activity, loginType, new LoginFinishListener() {
            @Override
            public void OnLoginSuccess(LoginInfo info) {
                // The open id is passed as the native agentId argument.
                nativeOnLoginSuccess(loginType, info.getTimestamp(), info.getToken(), info.getOpenId());
            }

            @Override
            public void onLoginFail(String code) {
                nativeOnLoginFail(loginType, code);
            }
        });
    }

    public static native void nativeOnLoginSuccess(String loginType, int timestamp, String token, String agentId);
    public static native void nativeOnLoginFail(String loginType, String code);
}
