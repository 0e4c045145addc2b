/*
 * Exposes ad operations over AdsApi, JAd and AdManager. An open call goes straight through when no
 * callback is given; with a callback, it is wrapped so that both results are re-posted through
 * ThreadUtil.runOnUiThread. Express ads take positive sizes that are negated before reaching
 * AdsApi, and openExpressAd first registers the context and container in JAd under the position
 * name. Content-ad parameters come back from AdsApi as a string map and are frozen into an
 * IContentAdParam.
 */
package com.ly.core.bridge;

import android.content.Context;
import android.view.ViewGroup;

import com.ly.core.ads.AdManager;
import com.ly.core.bridge.callback.OpenAdCallback;
import com.ly.core.bridge.obj.IContentAdParam;
import com.ly.core.bridge.obj.IExpressAd;
import com.ly.core.bridge.obj.INativeAd;
import com.ly.core.jni.JAd;
import com.ly.core.nativeapi.AdsApi;
import com.ly.core.utils.ThreadUtil;

import java.util.Map;

public class AdsApiImpl implements IAdsApi {
    @Override
    public boolean isAdReady(String adPositionName) {
        return AdsApi.isAdReady(adPositionName);
    }

    @Override
    public void openAd(final Context context, final String adPositionName, final OpenAdCallback openAdCallback) {
        // 将回调改为主线程回调
        if(openAdCallback == null) {
            // A null callback selects the callback-less openAd, so nothing has to be wrapped or
            // posted.
            AdsApi.openAd(adPositionName);
        } else {
            AdsApi.openAd2(adPositionName, new AdsApi.OpenAdCallback() {
                @Override
                public void onOpenAdResult(final boolean isSuccess) {
                    // isSuccess is final so the Runnable can carry it to ThreadUtil.runOnUiThread,
                    // which then invokes the caller's callback.
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openAdCallback.onOpenAdResult(isSuccess);
                        }
                    });
                }

                @Override
                public void onAdClosed(final boolean isSuccess) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openAdCallback.onAdClosed(isSuccess);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void closeAd(String adPositionName) {
        AdsApi.closeAd(adPositionName);
    }

    @Override
    public void closeAllBannerAd() {
        AdsApi.closeAllBannerAd();
    }

    @Override
    public void loadExpressAd(String adPositionName, int width, int height) {
		// A width or height of zero or below makes this a silent no-op; valid sizes reach AdsApi
		// negated, so 300 by 250 is sent as -300 and -250.
		if(width > 0 && height > 0) {
			AdsApi.loadExpressAd(adPositionName, -width, -height);
		}
    }

    @Override
    public void openExpressAd(final Context context, 
                              final String adPositionName, 
                              int width, 
                              int height, 
                              final ViewGroup container, 
                              final OpenAdCallback openAdCallback) {
        // The same positive-size rule applies here: with a zero or negative width or height,
        // neither the context nor the container is registered, nothing is opened and no callback
        // ever fires.
        if(width > 0 && height > 0) {
            // 如果广告需要用到Context，设置广告的Context
            JAd.setOpenAdContext(adPositionName, context);
            // 如果广告需要添加视图，则需要设置容器的地址
            JAd.setOpenAdContainer(adPositionName, container);
            final int realWidth = -width;
            final int realHeight = -height;
            if(openAdCallback == null) {
                AdsApi.openExpressAd(adPositionName, realWidth, realHeight, 0, 0, null);
            } else {
                AdsApi.openExpressAd(adPositionName, realWidth, realHeight, 0, 0, new AdsApi.OpenAdCallback() {
                    @Override
                    public void onOpenAdResult(final boolean isSuccess) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openAdCallback.onOpenAdResult(isSuccess);
                            }
                        });
                    }

                    @Override
                    public void onAdClosed(final boolean isSuccess) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openAdCallback.onAdClosed(isSuccess);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public IContentAdParam getContentAdParam(final String adPositionName) {
        // A null map, or one without an "adAgentName" entry, yields null; that key alone decides,
        // so the other getters can still return null when their keys are absent.
        Map<String, String> param = AdsApi.getContentAdParam(adPositionName);
        if (param != null && param.containsKey("adAgentName")) {
            // The four values are read once here, so the returned object is a snapshot that does
            // not follow later changes to the map.
            final String adType = param.get("adType");
            final String sdkName = param.get("adAgentName");
            final String sdkAppId = param.get("appId");
            final String sdkPlacementId = param.get("placementId");
            return new IContentAdParam() {
                @Override
                public String getAdPositionName() {
                    return adPositionName;
                }

                @Override
                public String getAdType() {
                    return adType;
                }

                @Override
                public String getThridSdkName() {
                    return sdkName;
                }

                @Override
                public String getThridSdkAppId() {
                    return sdkAppId;
                }

                @Override
                public String getThridSdkPlacementId() {
                    return sdkPlacementId;
                }
            };
        }
        return null;
    }

    @Override
    public void setAutoLoadNativeAd(Context context, String adPositionName, final int preloadCount) {
        // The Context parameter is ignored here and in preloadNativeAd; only the position name and
        // count reach JAd.
        JAd.setAutoLoadNativeAd(adPositionName, preloadCount);
    }

    @Override
    public void preloadNativeAd(Context context, String adPositionName, int count) {
        JAd.preloadNativeAd(adPositionName, count);
    }

    @Override
    public int getNativeAdCount(String adPositionName) {
        return JAd.getNativeAdCount(adPositionName);
    }

    @Override
    public INativeAd fetchUseNativeAd(String adPositionName) {
        // Native ads are taken from AdManager, while JAd handles only their auto-loading,
        // preloading and counting in this class.
        return AdManager.getInstance().fetchUseNativeAd(adPositionName);
    }

    @Override
    public IExpressAd fetchUseExpressAd(String adPositionName) {
        // Returns null for every position name.
        return null;
    }


}
