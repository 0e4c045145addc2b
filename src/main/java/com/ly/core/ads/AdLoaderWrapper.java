/*
 * Base class for a loader that requests a batch of ads at once. loadAd passes the count and
 * requested size from AdParam to the subclass's load, and results go to AdManager rather than to
 * JAd.
 */
package com.ly.core.ads;

import android.content.Context;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdStatus;

import java.util.List;

public abstract class AdLoaderWrapper {
    protected AdParam adParam = null;

    protected AdStatus status = AdStatus.Inited;

    public AdLoaderWrapper(AdParam adParam) {
        this.adParam = adParam;
    }

    public AdParam getAdParam() {
        return adParam;
    }

    protected String getAppId() {
        return adParam.getAppId();
    }

    protected String getAppKey() {
        return adParam.getAppKey();
    }

    protected String getAdPlacementId() {
        return adParam.getAdPlacementId();
    }

    public void loadAd(Context context) {
        // Unlike the single-ad wrapper, a call while Loading starts another request. Missing
        // params give a count of 1 and sizes of 0, and any other status reports error 1001 through
        // AdManager.
        if (status == AdStatus.Inited || status == AdStatus.Loading
                || status == AdStatus.LoadFail) {
            status = AdStatus.Loading;
            load(context, adParam.getParamInt("loadCount", 1),adParam.getParamInt("reqWidth", 0),
                    adParam.getParamInt("reqHeight", 0));
        } else {
            onLoadFail(new AdError(1001, "加载广告状态错误"));
        }
    }

    public void onLoadSuccess(List<Object> adList) {
        AdManager.getInstance().onAdLoadSuccess(this, adList);
    }

    public void onLoadFail(AdError error) {
        AdManager.getInstance().onAdLoadFail(this, error);
    }


    public final boolean isLoading() {
        return status == AdStatus.Loading;
    }

    public final boolean isLoadSuccess() {
        return status == AdStatus.LoadSuccess;
    }

    public final boolean isLoadFail() {
        return status == AdStatus.LoadFail;
    }

    abstract protected void load(Context context, int count, int reqWidth, int reqHeight);
}
