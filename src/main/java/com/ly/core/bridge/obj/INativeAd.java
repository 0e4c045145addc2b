/*
 * Game-facing native ad that offers title and description text, an int ad type, each component
 * view, an express check, and resume, pause and destroy alongside the register-then-render flow.
 */
package com.ly.core.bridge.obj;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 原生广告，游戏注册容器后调用 render 得到广告视图
 */
public interface INativeAd {
    void registerView(FrameLayout adContainer, FrameLayout logoContainer, FrameLayout iconContainer, FrameLayout mediaContainer, List<View> clickableViews, List<View> actionViewList);

    View render(Context context);

    boolean isNativeExpress();

    String getTitle();

    String getDesc();

    /**
     * 2 为下载类广告
     */
    int getNativeAdType();

    View getAdView();

    View getLogoView();

    View getIconView();

    View getMediaView();

    void resume();

    void pause();

    void destroy();
}
