/*
 * Describes an ad failure with an app-level numeric code, a message and optional code and message
 * from the underlying ad SDK. The one-argument constructor takes its message from a fixed table
 * keyed by the code constants, while the two-argument form accepts any message. toString joins the
 * fields and leaves out SDK fields that are empty.
 */
package com.ly.child.ads;

import android.text.TextUtils;

public class AdError {
    /**
     * Codes fall into ranges: 1xxx setup and internal, 2xxx network, 3xxx ad load and display,
     * with 100 as the fallback.
     */
    public static final int CODE_UNKNOWN = 100;
    public static final int CODE_INIT_ERROR = 1001;
    public static final int CODE_INTERNAL_ERROR = 1002;
    public static final int CODE_AD_PARAM_ERROR = 1003;
    public static final int CODE_NO_NETWORK_CONNECT = 2000;
    public static final int CODE_NETWORK_ERROR = 2001;
    public static final int CODE_NO_AD = 3000;
    public static final int CODE_AD_LOAD_FAIL = 3001;
    public static final int CODE_AD_NOT_READY = 3002;
    public static final int CODE_AD_SHOW_FAIL = 3003;
    public static final int CODE_AD_CLOSED = 3004;

    private int code;
    private String msg;
    private String sdkCode;
    private String sdkMsg;

    /**
     * A code that matches no constant leaves msg null, so toString then prints "msg: null".
     */
    public AdError(int code) {
        this.code = code;
        switch (code) {
            case CODE_UNKNOWN:
                msg = "未知错误";
                break;
            case CODE_INIT_ERROR:
                msg = "初始化错误";
                break;
            case CODE_INTERNAL_ERROR:
                msg = "内部错误";
                break;
            case CODE_AD_PARAM_ERROR:
                msg = "广告参数错误";
                break;
            case CODE_NO_NETWORK_CONNECT:
                msg = "无网络连接";
                break;
            case CODE_NETWORK_ERROR:
                msg = "网络错误";
                break;
            case CODE_NO_AD:
                msg = "无广告填充";
                break;
            case CODE_AD_NOT_READY:
                msg = "没有加载成功的广告";
                break;
            case CODE_AD_LOAD_FAIL:
                msg = "加载广告失败";
                break;
            case CODE_AD_SHOW_FAIL:
                msg = "广告展示失败";
                break;
            case CODE_AD_CLOSED:
                msg = "广告已关闭";
                break;
        }
    }

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public void setSdkCode(String sdkCode) {
        this.sdkCode = sdkCode;
    }

    /**
     * Stores an integer SDK code as its decimal string, so 404 becomes "404" and toString treats
     * it like any string code.
     */
    public void setSdkCode(int code) {
        this.sdkCode = String.valueOf(code);
    }

    public String getSdkMsg() {
        return sdkMsg;
    }

    public void setSdkMsg(String sdkMsg) {
        this.sdkMsg = sdkMsg;
    }

    @Override
    public String toString() {
        String errorStr = "code: " + code + ", msg: " + msg;
        // TextUtils.isEmpty skips both null and "", so an error with no SDK details prints only
        // the code and msg parts.
        if (!TextUtils.isEmpty(sdkCode)) {
            errorStr += ", sdkCode: " + sdkCode;
        }
        if (!TextUtils.isEmpty(sdkMsg)) {
            errorStr += ", sdkMsg: " + sdkMsg;
        }
        return errorStr;
    }
}
