/*
 * Names the ad position, its type, and the third-party SDK, app id and placement id behind it.
 */
package com.ly.core.bridge.obj;

/**
 * 广告位当前使用的三方广告参数
 */
public interface IContentAdParam {
    String getAdPositionName();

    String getAdType();

    String getThridSdkName();

    String getThridSdkAppId();

    String getThridSdkPlacementId();
}
