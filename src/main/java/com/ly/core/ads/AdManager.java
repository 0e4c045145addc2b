/*
 * Singleton that routes ad work to ad plugins by agent name and reports outcomes through JAd. Each
 * agent's ad source is initialized once unless its params change. A single ad keeps its AdItem on
 * the AdParamImpl under "adItem". Express and native ads go through an AdLoader, whose success
 * either stores the first ad under "expressAd" or turns each native ad into a JAd-issued id kept
 * in mNativeAdMap. Showing an express ad wraps it in a view stored under "expressView", and
 * closing destroys that view, so each AdParamImpl must go through load, then show, then close.
 */
package com.ly.core.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.ly.child.BaseAdAgent;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdLoader;
import com.ly.child.ads.BaseTempExpressAd;
import com.ly.child.ads.INativeAd;
import com.ly.core.base.BaseManager;
import com.ly.core.jni.JAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告管理器：按插件名称把广告源、广告和批量加载交给对应的广告插件
 */
public class AdManager extends BaseManager {
    private static AdManager mInstance;

    // 已交给插件初始化的广告源，按插件名称保存
    private Map<String, AdSourceParamImpl> mAdSourceParamMap = new HashMap<>();
    // 正在加载原生广告的加载器
    private List<AdLoaderWrapper> mNativeAdLoaderList = new ArrayList<>();
    // 原生广告，按 JAd.createNewNativeAd 返回的id保存
    private Map<Integer, INativeAd> mNativeAdMap = new HashMap<>();

    public static AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    protected Class getPluginBaseClass() {
        return BaseAdAgent.class;
    }

    @Override
    protected String getPluginsPackagePath() {
        return "ads";
    }

    /**
     * A missing agent fails at once. If the stored params for this agent match the new ones,
     * success is reported without calling the plugin. Otherwise the new params are stored before
     * the plugin call, so a repeat request with equal params made while the first is still in
     * progress is answered with success straight away.
     */
    public void initAdSource(Activity activity, String adAgentName, AdSourceParamImpl adSourceParam) {
        BaseAdAgent agent = (BaseAdAgent) getAgentByName(adAgentName);
        if (agent == null) {
            JAd.onAdSourceLoadFail(adAgentName);
            return;
        }
        AdSourceParamImpl initedParam = mAdSourceParamMap.get(adAgentName);
        if (initedParam != null && initedParam.isEqual(adSourceParam)) {
            JAd.onAdSouceLoadSuccess(adAgentName);
            return;
        }
        mAdSourceParamMap.put(adAgentName, adSourceParam);
        agent.initAdSource(activity, adSourceParam);
    }

    /** 初始化失败的广告源下次重新交给插件 */
    public void onAdSourceLoadFail(String adAgentName) {
        mAdSourceParamMap.remove(adAgentName);
    }

    public void loadAd(Activity activity, AdParamImpl adParam) {
        BaseAdAgent agent = (BaseAdAgent) getAgentByName(adParam.getAdAgentName());
        AdItem adItem = agent != null ? agent.createAdItem(adParam) : null;
        // This covers both a missing agent and an agent that does not support the ad type
        // (createAdItem returned null); both end as CODE_AD_PARAM_ERROR.
        if (adItem == null) {
            JAd.onLoadFail(adParam, new AdError(AdError.CODE_AD_PARAM_ERROR));
            return;
        }
        // JAd.closeAllBannerAd 通过 "adItem" 读取
        adParam.setParam("adItem", adItem);
        // The item is stored before loading starts, so showAd and closeAd on this AdParamImpl can
        // find it while the load is still in progress.
        adItem.loadAd(activity);
    }

    public void showAd(Activity activity, AdParamImpl adParam) {
        AdItem adItem = (AdItem) adParam.getParam("adItem");
        // No stored item means loadAd never created one for this param, so the show fails with
        // CODE_AD_NOT_READY.
        if (adItem == null) {
            JAd.onShowFailed(adParam, new AdError(AdError.CODE_AD_NOT_READY));
            return;
        }
        adItem.showAd(activity);
    }

    public void closeAd(AdParamImpl adParam) {
        AdItem adItem = (AdItem) adParam.getParam("adItem");
        // With no item there is nothing to destroy, so the close is reported at once. When an item
        // exists, only destroyAd is called here and JAd.onClose is not.
        if (adItem == null) {
            JAd.onClose(adParam);
            return;
        }
        adItem.destroyAd();
    }

    /**
     * 负数为像素值(AdsApiImpl 取反传入)，正数为屏幕尺寸的百分比
     */
    private static int toPixel(int value, int screenSize) {
        // Examples on a 1080-pixel width: 50 gives 1080*50/100 = 540, -300 gives 300, and 0 gives
        // 0. Multiplying before dividing keeps small percentages from rounding down to zero.
        return value < 0 ? -value : screenSize * value / 100;
    }

    public void loadExpressAd(Activity activity, AdParamImpl adParam, int percentWidth, int percentHeight) {
        // Resources.getSystem() gives the metrics of the whole display, so percentages are of the
        // full screen rather than of the activity's window.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The size is stored under reqWidth and reqHeight before the loader is created, so
        // createAdLoader can already read it from the param.
        adParam.setParamInt("reqWidth", toPixel(percentWidth, dm.widthPixels));
        adParam.setParamInt("reqHeight", toPixel(percentHeight, dm.heightPixels));
        loadByAdLoader(activity, adParam, false);
    }

    public void loadNativeAd(Context context, AdParamImpl adParam) {
        loadByAdLoader(context, adParam, true);
    }

    private void loadByAdLoader(Context context, AdParamImpl adParam, boolean isNativeAd) {
        BaseAdAgent agent = (BaseAdAgent) getAgentByName(adParam.getAdAgentName());
        AdLoader adLoader = agent != null ? agent.createAdLoader(adParam) : null;
        if (adLoader == null) {
            JAd.onLoadFail(adParam, new AdError(AdError.CODE_AD_PARAM_ERROR));
            return;
        }
        // Only native loaders are tracked; onAdLoadSuccess uses membership in this list to tell a
        // native batch from an express load.
        if (isNativeAd) {
            mNativeAdLoaderList.add(adLoader);
        }
        adLoader.loadAd(context);
    }

    public void onAdLoadSuccess(AdLoaderWrapper adLoader, List<Object> adList) {
        AdParamImpl adParam = (AdParamImpl) adLoader.getAdParam();
        // remove returns whether the loader was a native one, and it also drops the tracking
        // entry, even when the result turns out to be empty. A null or empty list is reported as
        // CODE_NO_AD.
        boolean isNativeAd = mNativeAdLoaderList.remove(adLoader);
        if (adList == null || adList.isEmpty()) {
            JAd.onLoadFail(adParam, new AdError(AdError.CODE_NO_AD));
            return;
        }
        if (isNativeAd) {
            // Each native ad gets a fresh id from JAd for this position and stays in the map until
            // fetchUseNativeAd claims it. For example, three ads produce three ids and three
            // entries. JAd.onLoadSuccess is not called on this path.
            for (Object ad : adList) {
                int id = JAd.createNewNativeAd(adParam.getAdAgentName(), adParam.getAdType(),
                        adParam.getAdPositionName(), adParam.getAdPlacementId());
                mNativeAdMap.put(id, (INativeAd) ad);
            }
        } else {
            // An express load keeps only the first ad; any further ads in the list are ignored.
            adParam.setParam("expressAd", adList.get(0));
            JAd.onLoadSuccess(adParam);
        }
    }

    public void onAdLoadFail(AdLoaderWrapper adLoader, AdError error) {
        // The loader is dropped whether or not it was native; removing a loader that is not in the
        // list changes nothing.
        mNativeAdLoaderList.remove(adLoader);
        JAd.onLoadFail((AdParamImpl) adLoader.getAdParam(), error);
    }

    /**
     * 模板广告加到游戏给出的容器中，没有时加到Activity的广告容器
     */
    public void showExpressAd(Activity activity, AdParamImpl adParam, int percentWidth, int percentHeight,
                              int percentLeft, int percentTop, ViewGroup container) {
        Object ad = adParam.getParam("expressAd");
        if (container == null) {
            container = PluginUtil.getAdContainer(activity);
        }
        // Left and top follow the same sign rule as the size. On a 1080x1920 screen, for example,
        // percentLeft 10 gives 108 and percentTop -50 gives 50.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int width = toPixel(percentWidth, dm.widthPixels);
        int height = toPixel(percentHeight, dm.heightPixels);
        int left = toPixel(percentLeft, dm.widthPixels);
        int top = toPixel(percentTop, dm.heightPixels);
        // The wrapper view is stored under expressView before rendering, so closeExpressAd can
        // destroy it later. A missing or unknown expressAd, such as one shown before its load
        // succeeded, fails with CODE_AD_NOT_READY and adds nothing to the container.
        if (ad instanceof BaseTempExpressAd) {
            TempExpress tempExpress = new TempExpress(activity, (BaseTempExpressAd) ad, adParam);
            adParam.setParam("expressView", tempExpress);
            tempExpress.render(activity, width, height, left, top);
            container.addView(tempExpress);
        } else if (ad instanceof INativeAd) {
            NativeExpress nativeExpress = new NativeExpress(activity, (INativeAd) ad, adParam);
            adParam.setParam("expressView", nativeExpress);
            nativeExpress.render(activity, width, height, left, top);
            container.addView(nativeExpress);
        } else {
            JAd.onShowFailed(adParam, new AdError(AdError.CODE_AD_NOT_READY));
        }
    }

    public void closeExpressAd(AdParamImpl adParam) {
        // With no stored wrapper view, the close is reported directly; when one exists, only
        // destroy is called here.
        Object expressView = adParam.getParam("expressView");
        if (expressView instanceof TempExpress) {
            ((TempExpress) expressView).destroy();
        } else if (expressView instanceof NativeExpress) {
            ((NativeExpress) expressView).destroy();
        } else {
            JAd.onClose(adParam);
        }
    }

    public INativeAd fetchUseNativeAd(String adPositionName) {
        // JAd picks which native id to use for this position. remove hands that ad out once and
        // then forgets it, so fetching the same id again, or an id that has no stored ad, returns
        // null.
        return mNativeAdMap.remove(JAd.fetchUseNativeAd(adPositionName));
    }
}
