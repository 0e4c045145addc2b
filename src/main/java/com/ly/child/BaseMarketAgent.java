/*
 * Abstract app-store channel plugin: it hands out its own login and payment agents, and it can
 * offer an exit dialog and jumps to a store or game center, each paired with a has/check query.
 */
package com.ly.child;

import android.app.Activity;

/**
 * 渠道(应用商店)插件基类，提供渠道的登录与支付插件
 */
public abstract class BaseMarketAgent extends BaseAgent {

    public abstract BaseAccountAgent getMarketAccount();

    public abstract BasePayAgent getMarketPay();

    public abstract boolean hasExitAppInterface();

    /**
     * 渠道退出界面，结果通过 MarketManager.onConfirmExitGame / onCancelExitGame 返回
     */
    public abstract void openExitInterface(Activity activity);

    public abstract boolean checkJumpToAppStore();

    public abstract boolean checkJumpToGameCenter();

    public abstract boolean jumpToAppStore(Activity activity, String packageName, boolean requestRating);

    public abstract boolean jumpToGameCenter(Activity activity, String packageName, boolean requestRating);
}
