/*
 * App id and key that a plugin needs to initialize one ad source.
 */
package com.ly.child.ads;

/**
 * 广告源参数
 */
public interface AdSourceParam {
    String getAppId();

    String getAppKey();
}
