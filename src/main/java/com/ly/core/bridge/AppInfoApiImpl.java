/*
 * Answers app and device queries by delegating every method to com.ly.core.System. The import of
 * that class shadows java.lang.System in this file, so none of these calls reach the JDK's system
 * properties.
 */
package com.ly.core.bridge;

import com.ly.core.System;

public class AppInfoApiImpl implements IAppInfoApi {
    @Override
    public String getProperty(String key) {
        // getProperty and its int and boolean variants read from com.ly.core.System; the typed
        // variants pass the caller's default through unchanged.
        return System.getProperty(key);
    }

    @Override
    public int getPropertyInt(String key, int defaultValue) {
        return System.getPropertyInt(key, defaultValue);
    }

    @Override
    public boolean getPropertyBoolean(String key, boolean defaultValue) {
        return System.getPropertyBoolean(key, defaultValue);
    }

    @Override
    public boolean isDebug() {
        return System.isDebug();
    }

    @Override
    public boolean isDevelopmentDevice() {
        return System.isDevelopmentDevice();
    }

    @Override
    public String getDeviceId() {
        return System.getDeviceId();
    }

    @Override
    public String getWifiMac() {
        return System.getWifiMac();
    }

    @Override
    public String getImei() {
        return System.getImei();
    }

    @Override
    public String getImsi() {
        return System.getImsi();
    }

    @Override
    public String getOAID() {
        return System.getOAID();
    }

    @Override
    public String getVAID() {
        return System.getVAID();
    }

    @Override
    public String getAAID() {
        return System.getAAID();
    }

    @Override
    public String getModel() {
        return System.getModel();
    }

    @Override
    public int getOSVersion() {
        return System.getOSVersion();
    }

    @Override
    public String getPackageName() {
        return System.getPackageName();
    }

    @Override
    public String getAppName() {
        return System.getAppName();
    }

    @Override
    public int getTargetSdkVersion() {
        return System.getTargetSdkVersion();
    }

    @Override
    public String getVersionName() {
        return System.getVersionName();
    }

    @Override
    public String getVersionCode() {
        // The version code comes back as a String, unlike getTargetSdkVersion and getOSVersion,
        // which return int.
        return System.getVersionCode();
    }

    @Override
    public String getAppId() {
        // The bridge names differ from the System getters here and below: getAppid, getProjectId
        // and getChannelId back getAppId, getAppProjectId and getAppChannelId.
        return System.getAppid();
    }

    @Override
    public String getAppProjectId() {
        return System.getProjectId();
    }

    @Override
    public String getAppChannelId() {
        return System.getChannelId();
    }

    @Override
    public String getUserId() {
        return System.getUserId();
    }
}
