/*
 * Places a banner view at the bottom centre of the activity's ad container and takes it away
 * again. showBannerAdView wraps the view in its own FrameLayout and records it, so
 * removeBannerAdView can walk up two parents and drop just that wrapper.
 */
package com.ly.child.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ly.child.PluginUtil;

public abstract class BaseBannerAdItem extends AdItem {
    /**
     * Set by showBannerAdView and cleared at the start of removal, so a second remove call does
     * nothing.
     */
    private View mBannerAdView = null;

    public BaseBannerAdItem(AdParam adParam) {
        super(adParam);
    }

    /**
     * 展示Banner
     */
    public final void showBannerAdView(Activity activity, View bannerView) {
        mBannerAdView = bannerView;

        FrameLayout adContainer = PluginUtil.getAdContainer(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // A wrapper for each banner lets removal take out only this banner and leave other views
        // in the shared container.
        FrameLayout bannerContainer = new FrameLayout(activity);
        adContainer.addView(bannerContainer, params);
        bannerContainer.addView(bannerView);
    }

    /**
     * 移除Banner
     */
    public final void removeBannerAdView() {
        if (mBannerAdView != null) {
            View bannerView = mBannerAdView;
            // Cleared before detaching, so getBannerAdView returns null from this point on.
            mBannerAdView = null;
            FrameLayout bannerContainer = (FrameLayout) bannerView.getParent();
            if (bannerContainer != null) {
                FrameLayout adContainer = (FrameLayout) bannerContainer.getParent();
                if (adContainer != null) {
                    adContainer.removeView(bannerContainer);
                }
            }
        }
    }

    /**
     * 获取BannerView
     */
    public final View getBannerAdView() {
        return mBannerAdView;
    }
}
