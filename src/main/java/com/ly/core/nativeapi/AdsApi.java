/*
 * Declares static native entry points through which Java reaches the engine's ad layer, each keyed
 * by an ad position name. Results come back as a boolean, a string map, or through OpenAdCallback,
 * which reports whether opening succeeded and, later, a success flag when the ad closes.
 */
package com.ly.core.nativeapi;

import java.util.Map;

/**
 * 原生层(引擎)的广告接口，按广告位名称操作
 */
public class AdsApi {

    public interface OpenAdCallback {
        void onOpenAdResult(boolean isSuccess);

        void onAdClosed(boolean isSuccess);
    }

    public static native boolean isAdReady(String adPositionName);

    public static native void openAd(String adPositionName);

    public static native void openAd2(String adPositionName, OpenAdCallback callback);

    public static native void closeAd(String adPositionName);

    public static native void closeAllBannerAd();

    public static native void loadExpressAd(String adPositionName, int width, int height);

    public static native void openExpressAd(String adPositionName, int width, int height, int left, int top, OpenAdCallback callback);

    public static native Map<String, String> getContentAdParam(String adPositionName);
}
