/*
 * Abstract payment plugin: it names its pay type, starts a payment or resumes one by order number,
 * and checks for orders that are still waiting to be handled.
 */
package com.ly.child;

import android.app.Activity;

import com.ly.child.pay.PayRequest;

/**
 * 支付插件基类，结果通过 PayManager.onPayFinish / onCheckWaitHandleOrderFinish 返回
 */
public abstract class BasePayAgent extends BaseAgent {

    public abstract String getPayType();

    public abstract void pay(Activity activity, PayRequest payRequest);

    /**
     * @return false 表示找不到该订单
     */
    public abstract boolean payOrderNum(Activity activity, PayRequest payRequest);

    /**
     * @return true 表示有待处理订单，稍后回调 onCheckWaitHandleOrderFinish
     */
    public abstract boolean checkWaitHandleOrder(Activity activity);
}
