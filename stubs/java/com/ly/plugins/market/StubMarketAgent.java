// Stand-in for an app-store channel SDK (a store/billing service, not rebuilt): its account and
// pay are the sign-in and billing stand-ins, it has no exit UI of its own, and its jumps open the
// store through an ACTION_VIEW intent.
package com.ly.plugins.market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ly.child.BaseAccountAgent;
import com.ly.child.BaseMarketAgent;
import com.ly.child.BasePayAgent;
import com.ly.plugins.account.StubAccountAgent;
import com.ly.plugins.pay.StubPayAgent;

import java.util.List;

public class StubMarketAgent extends BaseMarketAgent {
    private final StubAccountAgent mAccount = new StubAccountAgent();
    private final StubPayAgent mPay = new StubPayAgent();

    @Override
    public String getAgentName() {
        return "StubMarket";
    }

    @Override
    public void init(Activity activity) {
        mAccount.loadInit(activity, null);
        mPay.loadInit(activity, null);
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
    public BaseAccountAgent getMarketAccount() {
        return mAccount;
    }

    @Override
    public BasePayAgent getMarketPay() {
        return mPay;
    }

    @Override
    public boolean hasExitAppInterface() {
        return false;
    }

    @Override
    public void openExitInterface(Activity activity) {
    }

    @Override
    public boolean checkJumpToAppStore() {
        return true;
    }

    @Override
    public boolean checkJumpToGameCenter() {
        return true;
    }

    @Override
    public boolean jumpToAppStore(Activity activity, String packageName, boolean requestRating) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        return true;
    }

    @Override
    public boolean jumpToGameCenter(Activity activity, String packageName, boolean requestRating) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://gamecenter?id=" + packageName)));
        return true;
    }
}
