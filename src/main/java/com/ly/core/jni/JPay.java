/*
 * Forwards native payment calls to PayManager, building each request from the native map with
 * PayFactory. Results return through the two native callbacks.
 */
package com.ly.core.jni;

import android.app.Activity;

import com.ly.child.pay.PayRequest;
import com.ly.core.SdkManager;
import com.ly.core.pay.PayFactory;
import com.ly.core.pay.PayManager;

import java.util.Map;

public class JPay {
    /**
     * Asks PayManager only and needs no activity.
     */
    public static boolean isPay() {
        return PayManager.getInstance().isSupportPay();
    }

    /**
     * pay and payOrderNum build the request the same way and differ only in the PayManager method
     * they call. Both return silently when there is no current activity.
     */
    public static void pay(Map<String, Object> params) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        PayRequest request = PayFactory.createPayRequest(params);
        PayManager.getInstance().pay(activity, request);
    }

    public static void payOrderNum(Map<String, Object> params) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        PayRequest request = PayFactory.createPayRequest(params);
        PayManager.getInstance().payOrderNum(activity, request);
    }

    public static void checkWaitHandleOrder() {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        PayManager.getInstance().checkWaitHandleOrder(activity);
    }

    public static native void nativeOnCheckWaitHandleOrderFinish(String json);
    public static native void nativeOnPayFinish(int resp, int errCode, int state, String sdkOrderBatchId, String myOrderNum, Map<String, String> payExt);
}
