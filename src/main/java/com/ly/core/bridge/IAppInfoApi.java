/*
 * App, device and configuration info exposed to a Java game: string properties with typed getters
 * that take defaults, build and debug flags, device identifiers, and the app's package, version,
 * project, channel and user ids.
 */
package com.ly.core.bridge;

/**
 * 提供给Java游戏的应用与设备信息
 */
public interface IAppInfoApi {
    String getProperty(String key);

    int getPropertyInt(String key, int defaultValue);

    boolean getPropertyBoolean(String key, boolean defaultValue);

    boolean isDebug();

    boolean isDevelopmentDevice();

    String getDeviceId();

    String getWifiMac();

    String getImei();

    String getImsi();

    String getOAID();

    String getVAID();

    String getAAID();

    String getModel();

    int getOSVersion();

    String getPackageName();

    String getAppName();

    int getTargetSdkVersion();

    String getVersionName();

    /**
     * The version code is returned as a String here, not as an int.
     */
    String getVersionCode();

    String getAppId();

    String getAppProjectId();

    String getAppChannelId();

    String getUserId();
}
