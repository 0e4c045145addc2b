// Stand-in for a channel sign-in SDK (a sign-in service, not rebuilt): login always succeeds with
// a token it makes, and the anti-addiction query answers an adult.
package com.ly.plugins.account;

import android.app.Activity;

import com.ly.child.BaseAccountAgent;
import com.ly.child.account.LoginInfo;
import com.ly.core.SdkManager;
import com.ly.core.account.AccountManager;

import java.util.List;
import java.util.UUID;

public class StubAccountAgent extends BaseAccountAgent {
    private final String mOpenId = "stub_" + UUID.randomUUID().toString().substring(0, 8);

    @Override
    public String getAgentName() {
        return "StubAccount";
    }

    @Override
    public String getAccountPlatform() {
        return "stub";
    }

    @Override
    public void init(Activity activity) {
        onInitSuccess();
    }

    @Override
    public List<String> getNecessaryPermissionList() {
        return null;
    }

    @Override
    public List<String> getOptionalPermissionList() {
        return null;
    }

    @Override
    public void login(Activity activity) {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        AccountManager.getInstance().onLoginSuccess(new LoginInfo(mOpenId, UUID.randomUUID().toString(), timestamp));
    }

    @Override
    public void doGetAntiAddictionInfo(Activity activity) {
        SdkManager.onGetAntiAddictionInfoSuccess(mOpenId, 18);
    }
}
