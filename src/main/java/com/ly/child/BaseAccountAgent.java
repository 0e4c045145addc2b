/*
 * Abstract login plugin on top of BaseAgent: an agent names its account platform, starts login on
 * an activity and fetches real-name info, and reports results through callbacks instead of return
 * values.
 */
package com.ly.child;

import android.app.Activity;

/**
 * 登录插件基类，结果通过 AccountManager.onLoginSuccess / onLoginFail 返回
 */
public abstract class BaseAccountAgent extends BaseAgent {

    public abstract String getAccountPlatform();

    public abstract void login(Activity activity);

    /**
     * 实名信息，结果通过 SdkManager.onGetAntiAddictionInfoSuccess / onGetAntiAddictionInfoFail 返回
     */
    public abstract void doGetAntiAddictionInfo(Activity activity);
}
