/*
 * Static facade over app, device and SDK information that forwards each call to AppUtils, the
 * SDK's own System class, AnalyticsManager or SdkManager. Only the property readers add logic:
 * they turn a string property into an int or a boolean, with a fallback default.
 */
package com.ly.utils;

import android.text.TextUtils;

import com.ly.core.SdkManager;
import com.ly.core.System;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.utils.AppUtils;

public class AppInfoUtil {

    /**
     * 获取当前进程名
     *
     * @return name 进程名
     */
    public static String getCurrentProcessName() {
        return AppUtils.getCurrentProcessName();
    }

    public static boolean isMainProcess() {
        return AppUtils.isMainProcess();
    }

    public static String getProperty(String key) {
        // System here is the imported com.ly.core.System, not java.lang.System, so these are the
        // SDK's properties rather than JVM system properties.
        return System.getProperty(key);
    }

    /**
     * Integer.parseInt throws on null, empty or non-numeric text, and any such failure yields
     * defVal; for example "42" gives 42 and "4.2" gives defVal.
     */
    public static int getPropertyInt(String key, int defVal) {
        try {
            return Integer.parseInt(getProperty(key));
        } catch (Throwable e) {
        }
        return defVal;
    }

    /**
     * Null or empty text gives defVal. Numeric text is true when non-zero, so "0" is false and "2"
     * is true. Other text goes to Boolean.parseBoolean, which does not throw: "TRUE" is true,
     * while "yes" is false rather than defVal.
     */
    public static boolean getPropertyBoolean(String key, boolean defVal) {
        if (TextUtils.isEmpty(getProperty(key))) {
            return defVal;
        }
        try {
            return Integer.parseInt(getProperty(key)) != 0;
        } catch (Throwable e) {
        }
        try {
            return Boolean.parseBoolean(getProperty(key));
        } catch (Throwable e) {
        }
        return defVal;
    }

    public static boolean isDebug() {
        return System.isDebug();
    }

    public static boolean isDevelopmentDevice() {
        return System.isDevelopmentDevice();
    }

    public static String getDeviceId() {
        return System.getDeviceId();
    }

    public static String getWifiMac() {
        return System.getWifiMac();
    }

    public static String getImei() {
        return System.getImei();
    }

    public static String getImsi() {
        return System.getImsi();
    }

    public static String getOAID() {
        return System.getOAID();
    }

    public static String getVAID() {
        return System.getVAID();
    }

    public static String getAAID() {
        return System.getAAID();
    }

    public static String getModel() {
        return System.getModel();
    }

    public static int getOSVersion() {
        return System.getOSVersion();
    }

    public static String getPackageName() {
        return System.getPackageName();
    }

    public static String getAppName() {
        return System.getAppName();
    }

    public static int getTargetSdkVersion() {
        return System.getTargetSdkVersion();
    }

    public static String getVersionName() {
        return System.getVersionName();
    }

    public static String getVersionCode() {
        return System.getVersionCode();
    }

    public static String getAppId() {
        return System.getAppid();
    }

    public static String getAppProjectId() {
        return System.getProjectId();
    }

    public static String getAppChannelId() {
        return System.getChannelId();
    }

    public static String getUserId() {
        return System.getUserId();
    }

    /**
     * Read from the AnalyticsManager singleton rather than System, unlike the device and app
     * getters above.
     */
    public static long getActivateTime() {
        return AnalyticsManager.getInstance().getActivateTime();
    }

    public static long getLTVSum() {
        return AnalyticsManager.getInstance().getLTVSum();
    }

    public static boolean checkAppInstalled(String packageName) {
        return SdkManager.checkAppInstalled(packageName);
    }
}
