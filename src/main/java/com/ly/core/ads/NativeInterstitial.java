/*
 * A dialog that shows a native ad as an interstitial. The constructor builds the whole view
 * through initAdView, so the content is ready before show. The first show triggers onCreate, which
 * makes the dialog non-cancelable, installs the dismiss listener and reports the show. Every
 * dismissal, including the one made by destroy, runs that listener, which destroys the ad and
 * reports the close.
 */
package com.ly.core.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ly.child.ads.INativeAd;
import com.ly.core.jni.JAd;
import com.ly.core.utils.AppUtils;
import com.torsavo.R;

import java.util.ArrayList;
import java.util.List;

public class NativeInterstitial extends Dialog {
    private boolean mIsDestroyed = false;
    private View mAdView;
    private AdParamImpl adParam;
    private INativeAd nativeAd;

    public NativeInterstitial(Context context, INativeAd ad, AdParamImpl param) {
        super(context, R.style.ly_InterstitialTheme);
        nativeAd = ad;
        adParam = param;
        // Runs in the constructor so requestWindowFeature comes before setContentView, as Dialog
        // requires.
        initAdView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both flags off, back presses and outside taps do nothing; only the close button or
        // destroy ends the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The single place this class destroys the ad and reports the close, reached
                // through any dismiss call.
                nativeAd.destroy();

                JAd.onClose(adParam);
            }
        });

        // Reported when the dialog is first created on show, not when it is constructed.
        JAd.onShowSuccess(adParam);
    }

    public void initAdView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Window dialogWindow = getWindow();
        View decorView = dialogWindow.getDecorView();
        // Clearing the decor padding lets the content fill the computed window width.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        params.gravity = Gravity.CENTER;
        if (AppUtils.isScreenPortrait(context)) {
            // Portrait uses 95% of the physical screen width, e.g. 1080 px gives 1026 px;
            // landscape uses 70%.
            params.width = (int) (screenWidth * 0.95);
        } else {
            params.width = (int) (screenWidth * 0.7);
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.ly_NoAnimation_Dialog);

        // A throwaway parent only supplies FrameLayout layout params to the inflate; rootLayout is
        // never attached to it.
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout rootLayout = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.ly_native_interstitial, frameLayout, false);

        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        rootParams.gravity = Gravity.CENTER;
        rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout.setLayoutParams(rootParams);

        TextView title = rootLayout.findViewById(R.id.ly_native_interstitial_title);
        TextView desc = rootLayout.findViewById(R.id.ly_native_interstitial_desc);
        FrameLayout icon = rootLayout.findViewById(R.id.ly_native_interstitial_icon);
        FrameLayout media = rootLayout.findViewById(R.id.ly_native_interstitial_media);
        FrameLayout adsLogo = rootLayout.findViewById(R.id.ly_native_interstitial_logo);
        TextView tips = rootLayout.findViewById(R.id.ly_native_interstitial_tips);
        View closeButton = rootLayout.findViewById(R.id.ly_native_interstitial_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });

        List<View> rootViews = new ArrayList<>();
        rootViews.add(rootLayout);
        List<View> clickViews = new ArrayList<>();
        // In this layout the media area, not a button, is the registered click target.
        clickViews.add(media);
        nativeAd.registerView(rootLayout, adsLogo, icon, media, rootViews, clickViews);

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
                tips.setText("点击下载");
            } else {
                tips.setText("点击查看");
            }
        }

        // The content is the ad's rendered view; the cast above requires render to return a
        // ViewGroup.
        setContentView(mAdView);
    }

    @Override
    public void show() {
        super.show();
    }

    public void destroy() {
        // Keeps dismiss from being called a second time through destroy.
        if (!mIsDestroyed) {
            mIsDestroyed = true;
            dismiss();
        }
    }
}
