package com.ly.child;

/**
 * SDK内部使用的请求码
 */
public class ActivityRequestCode {
    // 申请权限的请求码
    public static final int REQUEST_PERMISSIONS_CODE = 10001;
}
