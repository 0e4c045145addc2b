/*
 * Abstract base for loading several ads in one request: subclasses implement load and report
 * through onLoadSuccess with the list or onLoadFail with an AdError, both forwarded to
 * AdLoaderWrapper.
 */
package com.ly.child.ads;

import android.content.Context;

import com.ly.core.ads.AdLoaderWrapper;

import java.util.List;

public abstract class AdLoader extends AdLoaderWrapper {
    public AdLoader(AdParam adParam) {
        super(adParam);
    }

    @Override
    public abstract void load(Context context, int count, int width, int height);

    /**
     * Final, so parameters always come from the wrapper.
     */
    @Override
    public final AdParam getAdParam() {
        return super.getAdParam();
    }

    @Override
    public String getAppId() {
        return super.getAppId();
    }

    @Override
    public String getAppKey() {
        return super.getAppKey();
    }

    @Override
    public String getAdPlacementId() {
        return super.getAdPlacementId();
    }

    @Override
    public void onLoadSuccess(List<Object> adList) {
        super.onLoadSuccess(adList);
    }

    @Override
    public void onLoadFail(AdError error) {
        super.onLoadFail(error);
    }
}
