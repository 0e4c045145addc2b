/*
 * Abstract base for a single ad unit: subclasses implement load, show and destroy, while the
 * parameter getters and result callbacks forward to AdItemWrapper.
 */
package com.ly.child.ads;

import android.content.Context;

import com.ly.core.ads.AdItemWrapper;

public abstract class AdItem extends AdItemWrapper {

    public AdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public abstract void load(Context context);

    @Override
    public abstract void show(Context activity);

    @Override
    public abstract void destroy();

    /**
     * Final so subclasses cannot change where the parameters come from; the id and key getters
     * remain overridable.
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

    /**
     * Returns a fixed 0 instead of deferring to the wrapper; subclasses override it to report
     * another value.
     */
    @Override
    public int getPreEcpm() {
        return 0;
    }

    /**
     * Each callback only forwards to the wrapper, so an override should still call super to keep
     * the wrapper's handling.
     */
    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
    }

    @Override
    public void onLoadFail(AdError error) {
        super.onLoadFail(error);
    }

    @Override
    public void onShowSuccess() {
        super.onShowSuccess();
    }

    @Override
    public void onShowFailed(AdError error) {
        super.onShowFailed(error);
    }

    @Override
    public void onReward() {
        super.onReward();
    }

    @Override
    public void onClosed() {
        super.onClosed();
    }

    @Override
    public void onClicked() {
        super.onClicked();
    }
}
