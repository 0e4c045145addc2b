/*
 * Routes payment requests from native code to pay agent plugins and returns results through JPay.
 * pay and payOrderNum run on the UI thread; when no usable agent exists, the manager builds a
 * failed PayResponse and hands it to onPayFinish. checkWaitHandleOrder starts a round that records
 * each agent with waiting orders; each such agent reports through onCheckWaitHandleOrderFinish,
 * and the last report sends all collected orders to native code as one JSON array. payOrderNum
 * finds its agent only among those collected orders.
 */
package com.ly.core.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.ly.child.BasePayAgent;
import com.ly.child.pay.PayOrderStatus;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;
import com.ly.core.base.BaseManager;
import com.ly.core.jni.JPay;
import com.ly.core.market.MarketManager;
import com.ly.core.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManager extends BaseManager {

    private static PayManager mInstance;

    private String mCurrentPayType;
    private String PAY_DEFAULT_OPERATOR_CMCC = "";//移动
    private String PAY_DEFAULT_OPERATOR_UNICOM = "";//联通
    private String PAY_DEFAULT_OPERATOR_TELECOM = "";//电信
    private String PAY_DEFAULT_OPERATOR_OTHER = "";
    private String mPayTypes = "";

    /**
     * True from the start of a check round until the combined order list is sent; while true, new
     * rounds are refused, and reports made outside a round are dropped.
     */
    private boolean mIsChecking = false;
    /**
     * Agents that said they have waiting orders in the current round and have not reported yet;
     * the round ends when this becomes empty.
     */
    private List<BasePayAgent> mCheckAgentsList = new ArrayList<>();//未完成补单列表
    /**
     * Reported lists per agent, kept in report order; a second report from the same agent replaces
     * its first. The map is cleared when a new round starts.
     */
    private Map<BasePayAgent, List<PayOrderStatus>> mCheckOrderList = new LinkedHashMap<>();// 所有支付SDK返回等待处理状态的订单


    //region init
    public static PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
            mInstance.init();
        }

        return mInstance;
    }

    @Override
    public void init() {
        super.init();
    }
    //endregion

    @Override
    protected Class getPluginBaseClass() {
        return BasePayAgent.class;
    }

    public boolean isSupportPay() {
        // A market pay agent alone is enough; neither path checks init status, so a true result
        // does not mean pay will go through at once.
        BasePayAgent agent = MarketManager.getInstance().getMarketPayAgent();
        if (agent != null)
            return true;

        return mAgentList.size() > 0;
    }

    public BasePayAgent getPayAgent(String payType) {
        // An empty or null type gives null; otherwise the first agent whose type matches ignoring
        // case wins, e.g. "Abc" matches an agent reporting "abc".
        if (TextUtils.isEmpty(payType))
            return null;

        for (BasePayAgent basePayAgent : (List<BasePayAgent>) (List) mAgentList) {
            if (payType.equalsIgnoreCase(basePayAgent.getPayType())) {
                return basePayAgent;
            }
        }
        return null;
    }

    //region pay
    public void pay(final Activity activity, final PayRequest payRequest) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No payType means the market agent handles the request; a payType with no
                // matching plugin gets the no-pay error rather than falling back to the market
                // agent.
                String payType = payRequest.getValue("payType");
                BasePayAgent payAgent;
                if (TextUtils.isEmpty(payType)) {
                    payAgent = MarketManager.getInstance().getMarketPayAgent();
                } else {
                    payAgent = getPayAgent(payType);
                }
                if (payAgent == null) {
                    PayResponse payResponse = PayFactory.createPayResponse();
                    payResponse.setResultFail();
                    payResponse.setError_NoPay();
                    PayManager.this.onPayFinish(payAgent, payRequest, payResponse);
                    return;
                }
                // 2: initialized successfully
                if (payAgent.getInitStatus() != 2) {
                    // Init is started but not awaited: this request fails with the initializing
                    // error, and the caller must resend it once the agent reaches status 2.
                    payAgent.init(activity);
                    PayResponse payResponse = PayFactory.createPayResponse();
                    payResponse.setResultFail();
                    payResponse.setError_Initing();
                    PayManager.this.onPayFinish(payAgent, payRequest, payResponse);
                    return;
                }
                payAgent.pay(activity, payRequest);
            }
        });
    }

    public void payOrderNum(final Activity activity, final PayRequest payRequest) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BasePayAgent agent = null;
                // Agents are searched in report order, and the first whose list holds the order
                // number is used, so an order reported by two agents goes to the earlier one.
                Iterator<Map.Entry<BasePayAgent, List<PayOrderStatus>>> agentIterator = mCheckOrderList.entrySet().iterator();
                while (agentIterator.hasNext()) {
                    Map.Entry<BasePayAgent, List<PayOrderStatus>> agentEntry = agentIterator.next();
                    BasePayAgent payAgent = agentEntry.getKey();
                    List<PayOrderStatus> payOrderStatusesList = agentEntry.getValue();
                    for (PayOrderStatus status : payOrderStatusesList) {
                        if (TextUtils.equals(status.orderNum, payRequest.getOrderNum())) {
                            agent = payAgent;
                            break;
                        }
                    }
                    if (agent != null) {
                        break;
                    }

                }
                if (agent == null) {
                    PayResponse payResponse = PayFactory.createPayResponse();
                    payResponse.setResultFail();
                    payResponse.setErrorCode(108);
                    payResponse.setErrorMsg("补单失败，订单号有误，请稍后再试！");
                    PayManager.this.onPayFinish(agent, payRequest, payResponse);
                    return;
                }
                // A false return means the agent could not take the order; on true the manager
                // sends nothing and leaves the result to the agent.
                boolean isSuccess = agent.payOrderNum(activity, payRequest);
                if (!isSuccess) {
                    PayResponse payResponse = PayFactory.createPayResponse();
                    payResponse.setResultFail();
                    payResponse.setErrorCode(108);
                    payResponse.setErrorMsg("补单失败，订单号不存在，请稍后再试！");
                    PayManager.this.onPayFinish(agent, payRequest, payResponse);
                    return;
                }

            }
        });
    }

    public void checkWaitHandleOrder(final Activity activity) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsChecking)
                    return;

                mIsChecking = true;
                // Clearing both collections drops the previous round's orders, so payOrderNum only
                // sees orders reported in this one.
                mCheckAgentsList.clear();
                mCheckOrderList.clear();

                boolean isNeedCheck = false;
                // The market agent is asked first, then each plugin; any agent returning true has
                // to call onCheckWaitHandleOrderFinish later, or the round never ends.
                BasePayAgent agent = MarketManager.getInstance().getMarketPayAgent();
                if (agent != null) {
                    isNeedCheck = agent.checkWaitHandleOrder(activity);
                    if (isNeedCheck)
                        mCheckAgentsList.add(agent);
                }
                for (BasePayAgent pay : (List<BasePayAgent>) (List) mAgentList) {
                    if (pay != null) {
                        isNeedCheck = pay.checkWaitHandleOrder(activity);
                        if (isNeedCheck) {
                            mCheckAgentsList.add(pay);
                        }
                    }
                }
                // No agent has pending orders: finish at once with an empty list.
                if (mCheckAgentsList.isEmpty()) {
                    onCheckWaitHandleOrderFinish(null, null);
                }
            }
        });

    }

    public void onPayFinish(final BasePayAgent payAgent, final PayRequest payRequest, final PayResponse payResponse) {
        //延迟100毫秒返回结果
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The result is matched to its request only by payRequest.getId(); payAgent may be
                // null here and is not passed on.
                JPay.nativeOnPayFinish(payRequest.getId(), payResponse.getResult(), payResponse.getErrorCode(),
                        payResponse.getErrorMsg(), payResponse.getOrderNum(), payResponse.getExtraParams());
            }
        }, 100);
    }

    public void onCheckWaitHandleOrderFinish(final BasePayAgent payAgent, final List<PayOrderStatus> payOrderStatusesList) {
        // Checked on the calling thread before the delay, while mIsChecking is cleared only inside
        // the delayed task, so reports arriving within the delay still pass.
        if (!mIsChecking)
            return;

        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCheckAgentsList.remove(payAgent);
                if (payOrderStatusesList != null) {
                    // A null list still removes the agent from the outstanding set but adds no
                    // orders.
                    mCheckOrderList.put(payAgent, payOrderStatusesList);
                }
                // Only the last outstanding report builds the array; earlier reports just store
                // their lists. Example: agents X and Y pending, X reports one order, Y reports
                // two; after Y the array holds three objects, X's first.
                if (mCheckAgentsList.isEmpty()) {
                    List<PayOrderStatus> resultOrderList = new ArrayList<>();
                    Iterator<Map.Entry<BasePayAgent, List<PayOrderStatus>>> iter = mCheckOrderList.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<BasePayAgent, List<PayOrderStatus>> entry = iter.next();
                        List<PayOrderStatus> list = entry.getValue();
                        resultOrderList.addAll(list);
                    }
                    JSONArray jsonArray = new JSONArray();
                    for(PayOrderStatus payOrderStatus : resultOrderList){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("orderNum",payOrderStatus.orderNum);
                            jsonObject.put("status",payOrderStatus.status);
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JPay.nativeOnCheckWaitHandleOrderFinish(jsonArray.toString());
                    // Reset only after the array is sent, which ends the round and lets the next
                    // checkWaitHandleOrder start.
                    mIsChecking = false;
                }
            }
        }, 100);

    }
    //endregion

    @Override
    protected String getPluginsPackagePath() {
        return "pay";
    }
}
