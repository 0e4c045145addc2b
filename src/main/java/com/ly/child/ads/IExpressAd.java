/*
 * Template ad that a plugin implements on top of the game-facing interface. Set the listener
 * before calling render, because render success or failure, exposure, clicks and close all arrive
 * only through it.
 */
package com.ly.child.ads;

import android.content.Context;
import android.view.View;

/**
 * 插件实现的模板广告
 */
public interface IExpressAd extends com.ly.core.bridge.obj.IExpressAd {

    void setAdListener(AdListener listener);

    /**
     * 渲染结果通过 AdListener 返回
     */
    void render(Context context);

    interface AdListener {
        void onExposed();

        void onRenderSuccess(View adView, int width, int height);

        void onRenderFail(AdError error);

        void onClick();

        void onClosed();
    }
}
