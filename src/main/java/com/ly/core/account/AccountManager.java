/*
 * Picks a BaseAccountAgent for a channel name and runs a login through it, holding one
 * LoginFinishListener at a time. login stores the listener, and onLoginSuccess or onLoginFail
 * hands it the outcome at most once, on the UI thread. Both clear the listener first, so later
 * reports are ignored.
 */
package com.ly.core.account;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAccountAgent;
import com.ly.child.account.LoginInfo;
import com.ly.core.base.BaseManager;
import com.ly.core.market.MarketManager;
import com.ly.core.utils.ThreadUtil;

import java.util.List;

public class AccountManager extends BaseManager {
    private static AccountManager mInstance;

    private LoginFinishListener mLoginFinishListener = null;

    public static AccountManager getInstance(){
        if(mInstance == null){
            mInstance =  new AccountManager();
            mInstance.init();
        }
        return mInstance;
    }

    public void init() {
        super.init();
    }

    @Override
    protected Class getPluginBaseClass() { return BaseAccountAgent.class; }

    /**
     * "platform" returns the market agent. "platform_abc" returns the market agent only when its
     * account platform equals "abc" case-sensitively; otherwise the whole channel string is
     * matched, ignoring case, against the base manager's agents. channel must not be null.
     */
    public BaseAccountAgent getAccountAgent(String channel) {
        if (channel.equals("platform")) {
            return MarketManager.getInstance().getMarketAccountAgent();
        }

        final String name = "platform_";
        if(channel.startsWith(name)){
            String platform = channel.substring(name.length());
            BaseAccountAgent agent = MarketManager.getInstance().getMarketAccountAgent();
            if(agent.getAccountPlatform().equals(platform)){
                return agent;
            }
        }

        for (BaseAccountAgent agent : (List<BaseAccountAgent>) (List) mAgentList) {
            if (agent.getAccountPlatform().equalsIgnoreCase(channel)) {
                return agent;
            }
        }

        return null;
    }

    public boolean isSupportLogin(String channel) {
        return getAccountAgent(channel) != null;
    }

    public void login(Context context, String channel, LoginFinishListener loginFinishListener) {
        // Stored before the lookup so that an unsupported channel is reported to this listener; a
        // second login before the first finishes replaces it.
        mLoginFinishListener = loginFinishListener;

        BaseAccountAgent agent = getAccountAgent(channel);

        if (agent == null) {
            onLoginFail("登录失败，暂不支持此登录方式");
            return;
        }

        // context must be an Activity, or the cast throws.
        agent.login((Activity) context);
    }

    final public void onLoginSuccess(final LoginInfo loginInfo) {
        final LoginFinishListener loginFinishListener = mLoginFinishListener;
        // A null loginInfo is ignored and leaves the listener waiting for another result.
        if (loginFinishListener != null && loginInfo != null) {
            mLoginFinishListener = null;
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginFinishListener.OnLoginSuccess(loginInfo);
                }
            });
        }
    }

    final public void onLoginFail() {
        onLoginFail("登录失败");
    }

    final public void onLoginFail(final String desc){
        final LoginFinishListener loginFinishListener = mLoginFinishListener;
        if (loginFinishListener != null) {
            mLoginFinishListener = null;
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginFinishListener.onLoginFail(desc);
                }
            });
        }
    }

    @Override
    protected String getPluginsPackagePath() {
        return "account";
    }
}
