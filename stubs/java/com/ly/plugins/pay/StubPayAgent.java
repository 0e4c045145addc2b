// Stand-in for a billing SDK (a billing service, not rebuilt). It answers unpaid: every pay ends
// failed, and the order is kept as pending, so checkWaitHandleOrder and payOrderNum have data.
package com.ly.plugins.pay;

import android.app.Activity;

import com.ly.child.BasePayAgent;
import com.ly.child.pay.PayOrderStatus;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.core.pay.PayFactory;
import com.ly.core.pay.PayManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubPayAgent extends BasePayAgent {
    // 未完成的订单
    private final Map<String, PayRequest> mPendingOrders = new LinkedHashMap<>();

    @Override
    public String getAgentName() {
        return "StubPay";
    }

    @Override
    public String getPayType() {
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
    public void pay(Activity activity, PayRequest payRequest) {
        mPendingOrders.put(payRequest.getOrderNum(), payRequest);
        answer(payRequest);
    }

    private void answer(PayRequest payRequest) {
        PayResponse payResponse = PayFactory.createPayResponse();
        payResponse.setOrderNum(payRequest.getOrderNum());
        payResponse.setResultFail();
        payResponse.setError_SDKPayFail();
        PayManager.getInstance().onPayFinish(this, payRequest, payResponse);
    }

    @Override
    public boolean payOrderNum(Activity activity, PayRequest payRequest) {
        if (!mPendingOrders.containsKey(payRequest.getOrderNum())) {
            return false;
        }
        answer(payRequest);
        return true;
    }

    @Override
    public boolean checkWaitHandleOrder(Activity activity) {
        if (mPendingOrders.isEmpty()) {
            return false;
        }
        List<PayOrderStatus> list = new ArrayList<>();
        for (String orderNum : mPendingOrders.keySet()) {
            list.add(new PayOrderStatus(orderNum, 0));
        }
        PayManager.getInstance().onCheckWaitHandleOrderFinish(this, list);
        return true;
    }
}
