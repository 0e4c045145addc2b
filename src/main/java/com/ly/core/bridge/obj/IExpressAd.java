/*
 * Game-facing template ad: its view, an int express type, and resume, pause and destroy to manage
 * its lifetime.
 */
package com.ly.core.bridge.obj;

import android.view.View;

/**
 * 模板广告
 */
public interface IExpressAd {
    View getAdView();

    int getExpressType();

    void resume();

    void pause();

    void destroy();
}
