package com.ly.child.ads;

/**
 * 插件实现的原生广告
 */
public interface INativeAd extends com.ly.core.bridge.obj.INativeAd {
}
