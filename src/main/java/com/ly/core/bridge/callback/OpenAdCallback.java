/*
 * Reports whether an ad opened, and later whether it closed successfully.
 */
package com.ly.core.bridge.callback;

/**
 * 打开广告结果，在UI线程回调
 */
public interface OpenAdCallback {
    void onOpenAdResult(boolean isSuccess);

    void onAdClosed(boolean isSuccess);
}
