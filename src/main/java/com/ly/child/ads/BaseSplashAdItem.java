/*
 * Base for splash ad items; createSplashActivity passes the context and callback to
 * PluginUtil.createSplashActivity.
 */
package com.ly.child.ads;

import android.content.Context;

import com.ly.child.PluginUtil;

public abstract class BaseSplashAdItem extends AdItem {
    public BaseSplashAdItem(AdParam adParam) {
        super(adParam);
    }

    public void createSplashActivity(Context context, SplashCallback callback) {
        PluginUtil.createSplashActivity(context, callback);
    }
}
