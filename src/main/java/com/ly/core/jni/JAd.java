/*
 * Bridges native ad calls to AdManager and relays ad events back to native code by integer id.
 * Native code loads an ad under an id, and its AdParam is kept in a map until it is closed. Open
 * and close calls look the ad up by that id, and the on* callbacks report load, show, reward,
 * click and close per id. Per-position context and container overrides are stored once and taken
 * by the next open for that position. Each map is only touched inside a lock on itself.
 */
package com.ly.core.jni;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.core.SdkManager;
import com.ly.core.ads.AdManager;
import com.ly.core.ads.AdParamImpl;
import com.ly.core.ads.AdSourceParamImpl;
import com.ly.core.ads.AdSourceParse;
import com.ly.core.base.BaseMapParam;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JAd {

    private static final String TAG = "adlis";

    /**
     * Ads still loaded or shown, keyed by the id native code chose. Entries leave on close,
     * closeAllBannerAd or clearAllAd.
     */
    private static Map<Integer, AdParam> mAdParamMap = new HashMap<>();
    /**
     * One-shot overrides per position name, held weakly so a stored Activity or view can still be
     * collected.
     */
    private static Map<String, WeakReference<Context>> mOpenAdContextMap = new HashMap<>();
    private static Map<String, WeakReference<ViewGroup>> mOpenAdContainerMap = new HashMap<>();

    public static void setAdParam(int id, AdParam adParam) {
        synchronized (mAdParamMap) {
            mAdParamMap.put(id, adParam);
        }
    }

    /**
     * Returns null for an unknown id.
     */
    protected static AdParam getAdParam(int adUid) {
        synchronized (mAdParamMap) {
            return mAdParamMap.get(adUid);
        }
    }

    protected static void removeAdParam(int adUid) {
        synchronized (mAdParamMap) {
            mAdParamMap.remove(adUid);
        }
    }

    /**
     * The value is cast to Activity in openAd and openExpressAd, so it must be an Activity.
     */
    public static void setOpenAdContext(String adPositionName, Context activity) {
        synchronized (mOpenAdContextMap) {
            mOpenAdContextMap.put(adPositionName, new WeakReference<Context>(activity));
        }
    }

    public static void setOpenAdContainer(String adPositionName, ViewGroup container) {
        synchronized (mOpenAdContainerMap) {
            mOpenAdContainerMap.put(adPositionName, new WeakReference<>(container));
        }
    }

    /**
     * Drops the records only: AdManager is not told, and no close is sent to native code.
     */
    public static void clearAllAd() {
        synchronized (mAdParamMap) {
            mAdParamMap.clear();
        }
    }

    public static void initAdSource(Map<String, Object> param) {
        Activity activity = SdkManager.getMainActivity();
        if(activity == null) {
            return;
        }
        // The agent name, app id and key all come from the raw map through AdSourceParse.
        AdSourceParse adSourceParse = new AdSourceParse(param);

        String adAgentName = adSourceParse.getAdAgentName();
        AdSourceParamImpl adSourceParam = new AdSourceParamImpl(adSourceParse.getAppId(), adSourceParse.getAppKey());

        AdManager.getInstance().initAdSource(activity, adAgentName, adSourceParam);
    }

    public static void loadAd(int id, Map<String, Object> param) {
        Activity activity = SdkManager.getMainActivity();
        if(activity == null) {
            return;
        }
        AdParamImpl adParam = new AdParamImpl(id, new BaseMapParam(param));

        Log.d(TAG, "loadAd, id = " + id
                + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType());
        // Stored before loading so that openAd and closeAd can find it by id.
        setAdParam(id, adParam);

        AdManager.getInstance().loadAd(activity, adParam);
    }

    public static void loadExpressAd(int id, Map<String, Object> param) {
        Activity activity = SdkManager.getMainActivity();
        if(activity == null) {
            return;
        }
        AdParamImpl adParam = new AdParamImpl(id, new BaseMapParam(param));

        Log.d(TAG, "loadExpressAd, id = " + id
                + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType() );
        setAdParam(id, adParam);
        BaseMapParam baseMapParam = new BaseMapParam(param);
        // Size percentages default to 0 when absent.
        int percentWidth = baseMapParam.getInt("percentWidth", 0);
        int percentHeight = baseMapParam.getInt("percentHeight", 0);
        AdManager.getInstance().loadExpressAd(activity, adParam, percentWidth, percentHeight);
    }

    public static void loadNativeAd(int id, Map<String, Object> param) {
        Application application = SdkManager.getApplication();
        if(application == null) {
            return;
        }
        // Native ads are not stored in the map, so openAd and closeAd cannot find them by id.
        AdParamImpl adParam = new AdParamImpl(id, new BaseMapParam(param));

        Log.d(TAG, "loadNativeAd, id = " + id
                + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType() );

        AdManager.getInstance().loadNativeAd(application, adParam);
    }

    public static native int getNativeAdCount(String loadAdPositionName);
    public static native void preloadNativeAd(String adPositionName, int num);
    public static native void setAutoLoadNativeAd(String adPositionName, int auto);
    public static native int createNewNativeAd(String adAgentName, String adType, String adPositionName, String adUnitId);
    public static native int fetchUseNativeAd(String adAgentName);

    /**
     * A stored override wins and is removed in the same step. If its referent was collected, this
     * returns null without falling back to the current activity. With no override, the current
     * activity is used.
     */
    private static Context takeOpenAdContext(String adPositionName) {
        synchronized (mOpenAdContextMap) {
            if (mOpenAdContextMap.containsKey(adPositionName)) {
                return mOpenAdContextMap.remove(adPositionName).get();
            }
        }
        return SdkManager.getCurrentActivity();
    }

    /**
     * Only an unknown id sends a show-failed event; a missing context just logs.
     */
    public static void openAd(int id, String adPositionName) {
        Context context = takeOpenAdContext(adPositionName);
        if(context == null) {
            Log.d(TAG, "open ad fail, context is null");
            return ;
        }

        AdParamImpl adParam = (AdParamImpl) getAdParam(id);
        if(adParam == null) {
            // A missing id is reported to native code as show failure CODE_AD_SHOW_FAIL.
            nativeAdParamOnShowFailed(id, AdError.CODE_AD_SHOW_FAIL, "no ad object", null, null);
            return;
        }

        Log.d(TAG, "showAd, id = " + id
                + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType() );

        // The position name is set at show time, not at load, so one loaded ad is shown for the
        // position named by this call.
        adParam.setAdPositionName(adPositionName);

        AdManager.getInstance().showAd((Activity) context, adParam);
    }

    public static void openExpressAd(int id, String adPositionName, Map<String, Object> param) {
        Context context = takeOpenAdContext(adPositionName);
        if(context == null) {
            Log.d(TAG, "open ad fail, context is null");
            return ;
        }

        AdParamImpl adParam = (AdParamImpl) getAdParam(id);
        if(adParam == null) {
            nativeAdParamOnShowFailed(id, AdError.CODE_AD_SHOW_FAIL, "no express object", null, null);
            return;
        }



        // Layout percentages default to 0 when absent and are passed unchanged to AdManager.
        BaseMapParam baseMapParam = new BaseMapParam(param);
        int percentWidth = baseMapParam.getInt("percentWidth", 0);
        int percentHeight = baseMapParam.getInt("percentHeight", 0);
        int percentLeft = baseMapParam.getInt("percentLeft", 0);
        int percentTop = baseMapParam.getInt("percentTop", 0);

        WeakReference<ViewGroup> container;
        synchronized (mOpenAdContainerMap) {
            // Like the context, the container override is consumed here; with none stored, null is
            // passed.
            container = mOpenAdContainerMap.remove(adPositionName);
        }
        AdManager.getInstance().showExpressAd((Activity) context, adParam, percentWidth, percentHeight, percentLeft, percentTop, container != null ? container.get() : null);
    }

    public static void closeAd(int id) {
        Activity activity = SdkManager.getCurrentActivity();
        // With no current activity the call returns, and the record stays in the map.
        if(activity == null) {
            return;
        }
        // The record is removed before closing, so a close callback arriving later finds no entry.
        // An unknown id is reported closed at once.
        AdParamImpl adParam = (AdParamImpl) getAdParam(id);
        removeAdParam(id);
        if(adParam == null) {
            nativeAdParamOnClosed(id);
            return;
        }
        Log.d(TAG, "closeAd, id = " + id
                + ", adAgentName = " + adParam.getAdAgentName()
                + ", adType = " + adParam.getAdType() );

        AdManager.getInstance().closeAd(adParam);
    }

    public static void closeExpressAd(int id) {
        // Works like closeAd but has no activity check.
        AdParamImpl adParam = (AdParamImpl) getAdParam(id);
        removeAdParam(id);
        if(adParam == null) {
            nativeAdParamOnClosed(id);
            return;
        }

        AdManager.getInstance().closeExpressAd(adParam);
    }

    public static void closeAllBannerAd() {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        synchronized (mAdParamMap) {
            // The iterator's own remove drops entries mid-loop without a
            // ConcurrentModificationException. The lock is held for the whole scan, including the
            // closeAd calls.
            Iterator<Map.Entry<Integer, AdParam>> iterator = mAdParamMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, AdParam> entry = iterator.next();
                int id = entry.getKey();
                AdParamImpl adParam = (AdParamImpl) entry.getValue();
                // An entry without an "adItem" (an express ad, or a failed load) is no showing banner.
                Object adItem = adParam.getParam("adItem");
                // The instanceof test also rejects a null item.
                boolean isShow = adItem instanceof AdItem && ((AdItem) adItem).isShow();
                // Matching ignores case, so an ad type of BANNER counts.
                boolean isBanner = "banner".equalsIgnoreCase(adParam.getAdType());

                if (isShow && isBanner) {
                    Log.d(TAG, "closeAllBannerAd, id = " + id
                            + ", adAgentName = " + adParam.getAdAgentName()
                            + ", adType = " + adParam.getAdType() );
                    iterator.remove();
                    AdManager.getInstance().closeAd(adParam);
                }
            }
        }
    }
    public static void checkAd(int id) {

    }

    // setup native layer callback
    public static void onAdSouceLoadSuccess(String adAgentName) {
        nativeOnAdSourceLoadSuccess(adAgentName);
    }

    /**
     * AdManager hears of the failure before native code does.
     */
    public static void onAdSourceLoadFail(String adAgentName) {
        AdManager.getInstance().onAdSourceLoadFail(adAgentName);
        nativeOnAdSourceLoadFail(adAgentName);
    }

    public static void onLoadSuccess(AdParamImpl adParam) {
        nativeAdParamOnLoadSuccess(adParam.getAdParamId());
    }

    /**
     * Both this layer's code and message and the ad SDK's are passed through unchanged.
     */
    public static void onLoadFail(AdParamImpl adParam, AdError error) {
        nativeAdParamOnLoadFail(adParam.getAdParamId(), error.getCode(), error.getMsg(), error.getSdkCode(), error.getSdkMsg());
    }

    public static void onShowSuccess(AdParamImpl adParam) {
        // The pre-ecpm value is sent before the show event, so native code holds it when handling
        // the show.
        nativeAdParamSetPreEcpm(adParam.getAdParamId(), adParam.getPreEcpm());
        nativeAdParamOnShowSuccess(adParam.getAdParamId());
    }

    public static void onShowFailed(AdParamImpl adParam, AdError error) {
        nativeAdParamOnShowFailed(adParam.getAdParamId(), error.getCode(), error.getMsg(), error.getSdkCode(), error.getSdkMsg());
    }

    public static void onReward(AdParamImpl adParam) {
        nativeAdParamOnReward(adParam.getAdParamId());
    }

    public static void onClose(AdParamImpl adParam) {
        // The record is removed before native code is told, so a close from either side leaves no
        // entry.
        removeAdParam(adParam.getAdParamId());
        nativeAdParamOnClosed(adParam.getAdParamId());
    }

    public static void onClicked(AdParamImpl adParam) {
        nativeAdParamOnClicked(adParam.getAdParamId());
    }

    public static native void nativeOnAdSourceLoadSuccess(String adAgentName);
    public static native void nativeOnAdSourceLoadFail(String adAgentName);
    /**
     * These private natives are reached only through the on* callbacks and the failure paths of
     * open and close.
     */
    private static native void nativeAdParamOnLoadSuccess(int adParamId);
    private static native void nativeAdParamOnLoadFail(int adParamId, int code, String msg, String sdkCode, String sdkMsg);
    public static native void nativeAdParamSetPreEcpm(int adParamId, int ecpm);
    public static native void nativeAdParamSetManualCheck(int adParamId);
    private static native void nativeAdParamOnShowSuccess(int adParamId);
    private static native void nativeAdParamOnShowFailed(int adParamId, int code, String msg, String sdkCode, String sdkMsg);
    private static native void nativeAdParamOnReward(int adParamId);
    private static native void nativeAdParamOnClosed(int adParamId);
    private static native void nativeAdParamOnClicked(int adParamId);
}
