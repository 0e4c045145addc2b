/*
 * Shows a native ad as a banner anchored to the bottom of a caller's FrameLayout. show inflates a
 * layout, registers its parts with the ad, and takes the view the ad renders. For non-express ads
 * it also fills the title, description and action image, then adds the rendered view to the
 * container and reports the show. The close button and destroy share one path that removes the
 * view, destroys the ad and reports the close once. show must run first, because destroy reads
 * mAdView.
 */
package com.ly.core.ads;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.child.ads.INativeAd;
import com.ly.core.jni.JAd;
import com.ly.core.utils.AppUtils;
import com.torsavo.R;

import java.util.ArrayList;
import java.util.List;

public class NativeBanner {
    private boolean mIsDestroyed = false;
    private View mAdView;
    private AdParamImpl adParam;
    private INativeAd nativeAd;

    public NativeBanner(Context context, INativeAd ad, AdParamImpl param) {
        nativeAd = ad;
        adParam = param;
    }

    public void show(Context context, final FrameLayout container) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Inflating against the container without attaching it gives rootLayout FrameLayout layout
        // params, which the cast below relies on.
        FrameLayout rootLayout = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.ly_native_banner, container, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (AppUtils.isScreenPortrait(context)) {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            // In landscape the banner takes 70% of the physical screen width, e.g. 2400 px wide
            // gives 1680 px.
            params.width = (int) (screenWidth * 0.7);
        }
        rootLayout.setLayoutParams(params);
        TextView title = rootLayout.findViewById(R.id.ly_native_banner_title);
        TextView desc = rootLayout.findViewById(R.id.ly_native_banner_desc);
        FrameLayout icon = rootLayout.findViewById(R.id.ly_native_banner_icon);
        FrameLayout adsLogo = rootLayout.findViewById(R.id.ly_native_banner_logo);
        ImageView actionButton = rootLayout.findViewById(R.id.ly_native_banner_action);
        View closeButton = rootLayout.findViewById(R.id.ly_native_banner_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                // destroy has already reported the close through JAd, so this adds the
                // manager-side close after it.
                AdManager.getInstance().closeAd(adParam);
            }
        });

        List<View> rootViews = new ArrayList<>();
        rootViews.add(rootLayout);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(actionButton);
        // Only the action button is a click view; the icon slot is passed and the media slot is
        // null.
        nativeAd.registerView(rootLayout, adsLogo, icon, null, rootViews, clickViews);

        // The ad's rendered view, not rootLayout, is what gets shown; the cast requires render to
        // return a ViewGroup.
        mAdView = (ViewGroup) nativeAd.render(context);

        if (!nativeAd.isNativeExpress()) {
            if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                title.setText(nativeAd.getTitle());
            } else {
                title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(nativeAd.getDesc())) {
                desc.setText(nativeAd.getDesc());
            } else {
                desc.setVisibility(View.GONE);
            }
            // type 2: download ad
            if (nativeAd.getNativeAdType() == 2) {
                Glide.with(context).load(R.drawable.ly_banner_install_btn).into(actionButton);
            } else {
                Glide.with(context).load(R.drawable.ly_banner_detail_btn).into(actionButton);
            }
        }

        // Reuses the params built for rootLayout, so the bottom gravity and computed width apply
        // to the rendered view.
        container.addView(mAdView, params);

        JAd.onShowSuccess(adParam);
    }

    public void destroy() {
        // Guards against a second report when the close button and an outside destroy call both
        // run.
        if (!mIsDestroyed) {
            mIsDestroyed = true;
            ViewGroup parent = (ViewGroup) mAdView.getParent();
            if (parent != null) {
                parent.removeView(mAdView);
            }
            nativeAd.destroy();

            JAd.onClose(adParam);
        }
    }
}
