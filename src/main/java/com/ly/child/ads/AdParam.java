/*
 * Plugin view of one ad request: fixed ids, size and a prior eCPM; named config values read
 * through typed getters that take a default; and a separate user-param store for objects the
 * plugin owns.
 */
package com.ly.child.ads;

/**
 * 插件可见的广告参数
 */
public interface AdParam {
    String getAdType();

    String getAppId();

    String getAppKey();

    String getAdPlacementId();

    AdSize getAdSize();

    int getPreEcpm();

    boolean hasParam(String name);

    int getParamInt(String name, int defValue);

    float getParamFloat(String name, float defValue);

    String getParamString(String name, String defValue);

    boolean getParamBoolean(String name, boolean defValue);

    void setUserParam(String name, Object value);

    Object getUserParam(String name);

    boolean hasUserParam(String name);

    void removeUserParam(String name);
}
