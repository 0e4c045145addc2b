/*
 * Carries the outcome of a payment back to the caller: a result state, an error code with a
 * user-facing message, the order number, the payment SDK's own code and message, and a map of
 * extra values. The setResult* helpers set only result and errorMsg, while the setError_* helpers
 * set only errorCode and errorMsg. A failure report therefore normally calls one of each, and
 * whichever runs last decides the message.
 */
package com.ly.child.pay;

import java.util.HashMap;

public class PayResponse {

    /**
     * Starts as failure, so a response that is never updated reports failure with error code 0.
     */
    protected int result = 1; // 0:成功,1:失败,2:取消
    protected int errorCode = 0; // 错误码
    protected String errorMsg = ""; // 错误消息
    protected String orderNum = ""; // 订单号
    protected String sdkCode = "";
    protected String sdkMsg = "";

    /**
     * getExtraParams returns this same map, so callers add entries by changing it directly.
     */
    protected HashMap<String, String> extraParams = new HashMap<>(); // 扩展字段

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setResultSuccess() {
        result = 0;
        errorMsg = "支付成功！";
    }

    /**
     * Calling this after a setError_* method replaces that method's specific message with the
     * generic failure text but keeps its error code.
     */
    public void setResultFail() {
        result = 1;
        errorMsg = "支付失败！";
    }

    public void setResultCancel() {
        result = 2;
        errorMsg = "支付取消！";
    }

    /**
     * Sets the code back to 0, the initial value, with the generic failure message.
     */
    public void setError_Default() {
        errorCode = 0;
        errorMsg = "支付失败！";
    }

    /**
     * Codes fall into groups: 10x for availability and state before paying, 20x for placing the
     * order, 30x for spending limits and 40x for the payment SDK itself.
     */
    public void setError_NoPay() {
        errorCode = 101;
        errorMsg = "支付失败，暂无可用计费方式，请稍后再试！";
    }

    public void setError_Initing() {
        errorCode = 102;
        errorMsg = "支付正在初始化，请稍后再试！";
    }

    public void setError_InitFail() {
        errorCode = 103;
        errorMsg = "支付初始化失败，请稍后再试！";
    }

    public void setError_IsAirMode() {
        errorCode = 104;
        errorMsg = "抱歉！飞行模式下无法支付！";
    }

    public void setError_PayCodeError() {
        errorCode = 105;
        errorMsg = "计费信息获取错误，请选择其他礼包！";
    }

    public void setError_SellFinish() {
        errorCode = 106;
        errorMsg = "此价格的礼包已经卖完！请选择其他礼包！";
    }

    public void setError_Frequent() {
        errorCode = 107;
        errorMsg = "抱歉！您的支付太频繁！";
    }

    public void setError_OrderNumFail() {
        errorCode = 200;
        errorMsg = "支付失败，下单失败！";
    }

    public void setError_OrderNumTimeout() {
        errorCode = 201;
        errorMsg = "支付失败，下单超时！";
    }

    public void setError_OrderNumNetError() {
        errorCode = 202;
        errorMsg = "支付失败，请检查网络连接！";
    }

    public void setError_OrderNumFail_ParamError() {
        errorCode = 203;
        errorMsg = "支付失败，下单参数错误！";
    }

    public void setError_OrderNumFail_UpdateVersion() {
        errorCode = 204;
        errorMsg = "支付失败，请更新到最新版本！";
    }

    public void setError_ReachDayLimit() {
        errorCode = 300;
        errorMsg = "支付失败，已达到当日限额！";
    }

    public void setError_ReachMonthLimit() {
        errorCode = 301;
        errorMsg = "支付失败，已达到当月限额！";
    }

    public void setError_SDKInitFail() {
        errorCode = 400;
        errorMsg = "支付组件初始化失败，请稍后再试！！";
    }

    public void setError_SDKPayFail() {
        errorCode = 401;
        errorMsg = "支付请求失败！";
    }

    public void setError_SDKPayError() {
        errorCode = 402;
        errorMsg = "支付失败，请稍后再试！";
    }

    public void setError_SDKPayTimeout() {
        errorCode = 403;
        errorMsg = "支付超时，请稍后再试！";
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public void setSdkCode(String sdkCode) {
        this.sdkCode = sdkCode;
    }

    /**
     * Stores the number as decimal text, so passing 401 or "401" reads back the same.
     */
    public void setSdkCode(int sdkCode) {
        this.sdkCode = String.valueOf(sdkCode);
    }

    public String getSdkMsg() {
        return sdkMsg;
    }

    public void setSdkMsg(String sdkMsg) {
        this.sdkMsg = sdkMsg;
    }
}
