/*
 * Receives the SplashAdActivity instance once it is created, so a plugin can draw its splash ad in
 * it.
 */
package com.ly.child.ads;

import android.app.Activity;

/**
 * 开屏广告Activity创建完成回调
 */
public interface SplashCallback {
    void onCreated(Activity activity);
}
