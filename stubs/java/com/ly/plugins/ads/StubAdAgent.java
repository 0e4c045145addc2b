// Stand-in for an ad-network SDK (an ad service, not rebuilt). Its source init succeeds when the
// param has an app id. Its items (banner, interstitial, video, splash) load at once and show
// through the SDK's own helpers; its loader gives native ads (adType "native") built on
// BaseNativeAd, or template express ads (adType "express") built on BaseTempExpressAd.
package com.ly.plugins.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ly.child.BaseAdAgent;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdLoader;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.child.ads.BaseNativeAd;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.BaseTempExpressAd;
import com.ly.child.ads.BaseVideoAdItem;
import com.ly.child.ads.SplashCallback;
import com.ly.core.ads.AdParamImpl;
import com.ly.core.ads.NativeBanner;
import com.ly.core.ads.NativeInterstitial;
import com.ly.core.jni.JAd;
import com.ly.core.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class StubAdAgent extends BaseAdAgent {

    @Override
    public String getAgentName() {
        return "StubAd";
    }

    @Override
    public void init(Activity activity) {
        onInitSuccess();
    }

    @Override
    public List<String> getNecessaryPermissionList() {
        return null;
    }

    @Override
    public List<String> getOptionalPermissionList() {
        return null;
    }

    @Override
    public void initAdSource(Activity activity, AdSourceParam param) {
        if (TextUtils.isEmpty(param.getAppId())) {
            JAd.onAdSourceLoadFail(getAgentName());
        } else {
            JAd.onAdSouceLoadSuccess(getAgentName());
        }
    }

    @Override
    public AdItem createAdItem(AdParam param) {
        switch (String.valueOf(param.getAdType())) {
            case "banner":
                return new BannerItem(param);
            case "interstitial":
                return new InterstitialItem(param);
            case "video":
                return new VideoItem(param);
            case "splash":
                return new SplashItem(param);
            default:
                return null;
        }
    }

    @Override
    public AdLoader createAdLoader(AdParam param) {
        return new Loader(param);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    /** A banner: a plain view, or (param "nativeStyle") a native ad shown through NativeBanner. */
    public static class BannerItem extends BaseBannerAdItem {
        private NativeBanner mNativeBanner;

        BannerItem(AdParam adParam) {
            super(adParam);
        }

        @Override
        public void load(Context context) {
            onLoadSuccess();
        }

        @Override
        public void show(Context context) {
            Activity activity = (Activity) context;
            if (getAdParam().getParamBoolean("nativeStyle", false)) {
                mNativeBanner = new NativeBanner(activity, new NativeAd(getAdParam()), (AdParamImpl) getAdParam());
                mNativeBanner.show(activity, PluginUtil.getAdContainer(activity));
            } else {
                showBannerAdView(activity, label(activity, "banner " + getAdPlacementId()));
                onShowSuccess();
            }
        }

        @Override
        public void destroy() {
            if (mNativeBanner != null) {
                mNativeBanner.destroy();
            } else {
                removeBannerAdView();
                onClosed();
            }
        }
    }

    /** An interstitial: a native ad shown through NativeInterstitial. */
    public static class InterstitialItem extends BaseInterstitialAdItem {
        private NativeInterstitial mDialog;

        InterstitialItem(AdParam adParam) {
            super(adParam);
        }

        @Override
        public void load(Context context) {
            onLoadSuccess();
        }

        @Override
        public void show(Context context) {
            mDialog = new NativeInterstitial(context, new NativeAd(getAdParam()), (AdParamImpl) getAdParam());
            mDialog.show();
        }

        @Override
        public void destroy() {
            if (mDialog != null) {
                mDialog.destroy();
            }
        }
    }

    /** A rewarded video: shows, rewards and closes; its eCPM is the param "ecpm". */
    public static class VideoItem extends BaseVideoAdItem {

        VideoItem(AdParam adParam) {
            super(adParam);
        }

        @Override
        public int getPreEcpm() {
            return getAdParam().getParamInt("ecpm", 0);
        }

        @Override
        public void load(Context context) {
            onLoadSuccess();
        }

        @Override
        public void show(Context context) {
            onShowSuccess();
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    onReward();
                    onClosed();
                }
            });
        }

        @Override
        public void destroy() {
            onClosed();
        }
    }

    /** A splash: shown in the splash activity the SDK creates. */
    public static class SplashItem extends BaseSplashAdItem {
        private Activity mSplashActivity;

        SplashItem(AdParam adParam) {
            super(adParam);
        }

        @Override
        public void load(Context context) {
            onLoadSuccess();
        }

        @Override
        public void show(Context context) {
            createSplashActivity(context, new SplashCallback() {
                @Override
                public void onCreated(Activity activity) {
                    mSplashActivity = activity;
                    activity.setContentView(label(activity, "splash " + getAdPlacementId()));
                    onShowSuccess();
                }
            });
        }

        @Override
        public void destroy() {
            if (mSplashActivity != null) {
                mSplashActivity.finish();
            }
            onClosed();
        }
    }

    /** A native ad: title, desc, iconUrl, imageUrl and nativeAdType from the param. */
    public static class NativeAd extends BaseNativeAd {
        private final AdParam mParam;

        NativeAd(AdParam param) {
            mParam = param;
        }

        @Override
        public View render(Context context) {
            createIconImageView(context, mParam.getParamString("iconUrl", null));
            createSingleImageMediaView(context, mParam.getParamString("imageUrl", null));
            mAdView = mAdContainer;
            return mAdView;
        }

        @Override
        public boolean isNativeExpress() {
            return false;
        }

        @Override
        public String getTitle() {
            return mParam.getParamString("title", null);
        }

        @Override
        public String getDesc() {
            return mParam.getParamString("desc", null);
        }

        @Override
        public int getNativeAdType() {
            return mParam.getParamInt("nativeAdType", 1);
        }
    }

    /** A template express ad: renders a label, then reports it exposed. */
    public static class TempExpressAd extends BaseTempExpressAd {
        private final int mWidth;
        private final int mHeight;

        TempExpressAd(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        @Override
        public void render(Context context) {
            mAdView = label(context, "express " + mWidth + "x" + mHeight);
            mAdListener.onRenderSuccess(mAdView, mWidth, mHeight);
            mAdListener.onExposed();
        }
    }

    public static class Loader extends AdLoader {

        Loader(AdParam adParam) {
            super(adParam);
        }

        @Override
        public void load(Context context, int count, int width, int height) {
            List<Object> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if ("express".equalsIgnoreCase(getAdParam().getAdType())) {
                    ads.add(new TempExpressAd(width, height));
                } else {
                    ads.add(new NativeAd(getAdParam()));
                }
            }
            onLoadSuccess(ads);
        }
    }
}
