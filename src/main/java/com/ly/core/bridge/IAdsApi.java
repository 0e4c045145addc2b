/*
 * Ad functions exposed to a Java game, all addressed by ad position name: readiness checks,
 * opening and closing ads with results on an OpenAdCallback, loading and opening express ads into
 * an optional container, and a pool of native ads that the game fetches one at a time.
 */
package com.ly.core.bridge;

import android.content.Context;
import android.view.ViewGroup;

import com.ly.core.bridge.callback.OpenAdCallback;
import com.ly.core.bridge.obj.IContentAdParam;
import com.ly.core.bridge.obj.IExpressAd;
import com.ly.core.bridge.obj.INativeAd;

/**
 * 提供给Java游戏的广告功能
 */
public interface IAdsApi {
    boolean isAdReady(String adPositionName);

    void openAd(Context context, String adPositionName, OpenAdCallback openAdCallback);

    void closeAd(String adPositionName);

    void closeAllBannerAd();

    void loadExpressAd(String adPositionName, int width, int height);

    void openExpressAd(Context context, String adPositionName, int width, int height, ViewGroup container, OpenAdCallback openAdCallback);

    IContentAdParam getContentAdParam(String adPositionName);

    void setAutoLoadNativeAd(Context context, String adPositionName, int preloadCount);

    void preloadNativeAd(Context context, String adPositionName, int count);

    int getNativeAdCount(String adPositionName);

    INativeAd fetchUseNativeAd(String adPositionName);

    IExpressAd fetchUseExpressAd(String adPositionName);
}
