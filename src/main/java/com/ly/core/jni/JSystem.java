/*
 * Supplies device and app information plus small system services to the native layer. initAppInfo
 * and initDeviceInfo each build a fresh string map from package data, device identifiers and
 * network interfaces. Most lookups are wrapped so that a failing one is left out or stored as an
 * empty string instead of aborting the map. initDeviceInfo reads the shared
 * com.ly.core.System.sMDIDInfo once and then clears it. It also gates the phone-state and network
 * identifiers on the caller's flags, the privacy agreement and granted permissions. The remaining
 * methods either answer directly from Android APIs or forward to SdkManager, most of them
 * requiring a current Activity.
 */
package com.ly.core.jni;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.ly.core.SdkManager;
import com.ly.core.utils.AppUtils;
import com.ly.core.utils.Rect;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSystem {

    /*
     * 判断当前是否已被授予相应的权限
     */
    private static int checkSelfPermission(Context context, String permission) {
        // Null is rejected up front; otherwise the check runs against this process's own pid and
        // uid, so the result is PERMISSION_GRANTED or PERMISSION_DENIED for this app.
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        } else {
            return context.checkPermission(
                    permission,
                    android.os.Process.myPid(),
                    android.os.Process.myUid());
        }
    }

    /*
     * 依次尝试 SubscriptionManager 的默认数据/短信/语音/通用 subId
     */
    private static int getSubId() {
        // -1 is returned if SubscriptionManager cannot be reached by reflection at all.
        int subId = -1;
        try {
            Class subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            // These methods are static, so invoke ignores the Class object passed as receiver; the
            // cast unboxes the Integer result.
            subId = (int)subscriptionManagerClass.getDeclaredMethod("getDefaultDataSubscriptionId").invoke(subscriptionManagerClass);
            // Each later source is tried only when the previous id is not usable, e.g. a data id
            // of -1 falls through to the SMS default; if a lookup throws midway, the last assigned
            // id is returned.
            if (!isUsableSubIdValue(subId)) {
                subId = (int)subscriptionManagerClass.getDeclaredMethod("getDefaultSmsSubscriptionId").invoke(subscriptionManagerClass);
                if (!isUsableSubIdValue(subId)) {
                    subId = (int)subscriptionManagerClass.getDeclaredMethod("getDefaultVoiceSubscriptionId").invoke(subscriptionManagerClass);
                    if (!isUsableSubIdValue(subId)) {
                        subId = (int)subscriptionManagerClass.getDeclaredMethod("getDefaultSubscriptionId").invoke(subscriptionManagerClass);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return subId;
    }

    /*
     * SubscriptionManager.isUsableSubIdValue(subId)
     */
    private static boolean isUsableSubIdValue(int value) {
        boolean isUsable = false;
        try {
            Class subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            // Any reflective failure yields false, which makes getSubId try every fallback and end
            // with the generic default id.
            isUsable = (boolean)subscriptionManagerClass.getDeclaredMethod("isUsableSubIdValue", int.class).invoke(subscriptionManagerClass, value);
        } catch (Throwable e) {
        }
        return isUsable;
    }

    /**
     * 是否主进程
     * @return true - 主进程
     *         false - 子进程
     */
    public static boolean isMainProcess() {
        return AppUtils.isMainProcess();
    }

    /**
     * 网络状态
     * @return 0 - 其他网络类型或获取失败
     *         1 - 移动网络
     *         2 - Wifi
     *         -1 - 无可用网络
     */
    public static int getNetWorkState() {
        try {
            Context context = SdkManager.getApplication();
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeInfo = manager.getActiveNetworkInfo();

            // With no active network only the mobile network's connected state is checked; if
            // getNetworkInfo gives null here, the exception is caught and 0 is returned.
            if (activeInfo == null) {
                NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

                if (state == NetworkInfo.State.CONNECTED) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                // Example: available Wi-Fi gives 2, available cellular gives 1, any other
                // available type gives 0, and an active but unavailable network gives -1.
                if (activeInfo.isAvailable()) {
                    int nType = activeInfo.getType();
                    if (nType == ConnectivityManager.TYPE_WIFI) {
                        return 2;
                    } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return -1;
                }
            }
        } catch (Throwable e) {
        }

        return 0;
    }

    /**
     * 获取属性
     * key - 属性名
     */
    public static native String nativeGetProperty(String key);

    /**
     * 设置属性
     * @param key 属性名
     * @param value 属性值
     */
    public static native void nativeSetProperty(String key, int value);
    /**
     * Overload for string values; Java picks the int or String form from the static type of value.
     */
    public static native void nativeSetProperty(String key, String value);

    /**
     * 原生方法，获取 DeviceId
     */
    public static native String nativeGetDeviceId();
    /**
     * 原生方法，获取 DeviceUserId
     */
    public static native String nativeGetDeviceUserId();
    /**
     * 原生方法，获取 DeviceUserToken
     */
    public static native String nativeGetDeviceUserToken();

    /**
     * 获取App信息
     */
    public static Map<String, String> initAppInfo() {
        Context context = SdkManager.getApplication();
        Map<String, String> map = new HashMap<>();

        //获取包名
        String packageName = context.getPackageName();
        // packageName is always present; every other entry is added only if its lookup succeeds.
        map.put("packageName", packageName);
        try {
            PackageManager pkMgr = context.getPackageManager();
            PackageInfo pkInfo = pkMgr.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo = pkInfo.applicationInfo;
            // A zero or missing label id makes getString throw, which the catch below absorbs;
            // because the three puts come after all reads, appName, versionName and versionCode
            // are then all absent together.
            int labelRes = appInfo.labelRes;
            //获取App名称
            String appName = context.getResources().getString(labelRes);
            //获取版本名称
            String versionName = pkInfo.versionName;
            //获取版本号
            String versionCode = String.valueOf(pkInfo.versionCode);

            map.put("appName", appName);
            map.put("versionName", versionName);
            map.put("versionCode", versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取渠道信息
        try {
            // Probing by name first turns a missing HumeSDK into a ClassNotFoundException caught
            // below, before HumeSDK is referenced directly.
            Class.forName("com.bytedance.hume.readapk.HumeSDK");

            //有读包接入
            String channel = HumeSDK.getChannel(context);

            if (!TextUtils.isEmpty(channel)) {
                // Example: "12_34" gives projectId "12" and channelId "34"; "12_34_5" gives the
                // same two; a value with no underscore adds neither key.
                String []arr = channel.split("_");
                if (arr != null && arr.length >= 2) {
                    map.put("projectId", arr[0]);
                    map.put("channelId", arr[1]);
                }
            }
        } catch (ClassNotFoundException e) {
            //可能没接
        }

        return map;
    }

    /**
     * 初始化手机信息
     * @param withReadPhoneState 是否包括使用READ_PHONE_STATE的信息
     * @param withPermissionInternet 是否包括使用INTERNET的信息
     * @param withAndroidId 是否需要初始化android_id
     * @param wantPrivacyInfo 是否需要初始化需要同意隐私协议的信息
     * @param agreePrivacyInfo 是否已同意隐私协议
     * @return 返回所有机型信息Map
     */
    public static Map<String, String> initDeviceInfo(boolean withReadPhoneState, boolean withPermissionInternet,
                                                     boolean withAndroidId, boolean wantPrivacyInfo, boolean agreePrivacyInfo) {
        Context context = SdkManager.getApplication();
        Map<String, String> map = new HashMap<>();

        // With the flag off no android_id key is added at all; when it is requested, a failed or
        // null lookup is stored as an empty string.
        if (withAndroidId) {
            //获取android_id
            String android_id;
            try {
                android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable t) {
                android_id = null;
            }

            if (android_id == null) {
                android_id = "";
            }
            map.put("android_id", android_id);
        }

        // The MDID data is used only once: it is read from the shared static and then cleared, so
        // a later call stores null for all three keys unless new data has been set in between.
        com.ly.core.System.MDIDInfo mdidInfo = com.ly.core.System.sMDIDInfo;
        if (mdidInfo != null) {
            //获取 OAID
            String oaid = mdidInfo.oaid;
            //获取 VAID
            String vaid = mdidInfo.vaid;
            //获取 AAID
            String aaid = mdidInfo.aaid;
            if (oaid == null) {
                oaid = "";
            }
            if (vaid == null) {
                vaid = "";
            }
            if (aaid == null) {
                aaid = "";
            }

            com.ly.core.System.sMDIDInfo = null;

            map.put("android_oaid", oaid);
            map.put("android_vaid", vaid);
            map.put("android_aaid", aaid);
        } else {
            // HashMap accepts null values, so these keys are present but null rather than missing.
            map.put("android_oaid", null);
            map.put("android_vaid", null);
            map.put("android_aaid", null);
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getMeid exists from API 26, so below that no meid key is added; it is not gated by
        // withReadPhoneState or the privacy flags, and any exception, such as a refused
        // permission, yields "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //获取 meid
            String meid;
            try {
                meid = telephonyManager.getMeid();
            } catch (Throwable t) {
                meid = null;
            }

            if (meid == null) {
                meid = "";
            }

            map.put("meid", meid);
        }

        //未要求隐私协议，或已同意隐私协议
        if (!wantPrivacyInfo || (wantPrivacyInfo && agreePrivacyInfo)) {
            //允许采集 READ_PHONE_STATE
            if (withReadPhoneState && (checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                //获取TelephonyManager
                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                //获取 IMEI
                String subImei = null;
                // The slot form getDeviceId(0) needs API 23; on older versions subImei stays null,
                // which forces the no-argument fallback below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        subImei = telMgr.getDeviceId(0);
                    } catch (Throwable t) {
                        subImei = null;
                    }
                }

                String imei;
                // The fallback runs for both null and empty results; the stored imei is never
                // null, since an unavailable id becomes "".
                if (TextUtils.isEmpty(subImei)) {
                    try {
                        subImei = telMgr.getDeviceId();
                    } catch (Throwable t) {
                        subImei = null;
                    }
                }

                if (subImei == null) {
                    imei = "";
                } else {
                    imei = subImei;
                }

                map.put( "imei", imei);

                //获取 IMSI
                String imsi = "";
                Method getSubscriberId = null;
                String tmpSubscriberId = null;
                try
                {
                    // getSubscriberId taking a subscription id is looked up reflectively by
                    // signature, first with an int parameter and then with a long one.
                    getSubscriberId = telMgr.getClass().getDeclaredMethod("getSubscriberId", int.class);
                }
                catch (Throwable throwable)
                {
                    try
                    {
                        getSubscriberId = telMgr.getClass().getDeclaredMethod("getSubscriberId", long.class);
                    }
                    catch (Throwable throwable1)
                    {

                    }
                }
                // 按 subId 获取失败时回退到默认方法
                boolean gotSubscriberId = false;
                // gotSubscriberId only records that invoke did not throw: a null result still
                // skips the no-argument call and goes on to the SIM operator step below.
                if (getSubscriberId != null) {
                    try
                    {
                        tmpSubscriberId = (String) getSubscriberId.invoke(telMgr, getSubId());
                        gotSubscriberId = true;
                    }
                    catch (Throwable throwable)
                    {

                    }
                }
                if (!gotSubscriberId) {
                    try
                    {
                        tmpSubscriberId = telMgr.getSubscriberId();
                    }
                    catch (Throwable throwable)
                    {
                        tmpSubscriberId = null;
                    }
                }

                // When no subscriber id was obtained, the SIM operator is read instead, with the
                // same per-subscription reflective lookup and no-argument fallback; the imsi entry
                // then holds that operator value.
                if (TextUtils.isEmpty(tmpSubscriberId)) {
                    //双卡兼容
                    Method getSimOperator = null;
                    try
                    {
                        getSimOperator = telMgr.getClass().getDeclaredMethod("getSimOperator", int.class);
                    }
                    catch (Throwable throwable)
                    {
                        try
                        {
                            getSimOperator = telMgr.getClass().getDeclaredMethod("getSimOperator", long.class);
                        }
                        catch (Throwable throwable1)
                        {

                        }
                    }
                    boolean gotSimOperator = false;
                    if (getSimOperator != null) {
                        try
                        {
                            tmpSubscriberId = (String) getSimOperator.invoke(telMgr, getSubId());
                            gotSimOperator = true;
                        }
                        catch (Throwable throwable)
                        {

                        }
                    }
                    if (!gotSimOperator) {
                        try
                        {
                            tmpSubscriberId = telMgr.getSimOperator();
                        }
                        catch (Throwable throwable)
                        {

                        }
                    }
                }

                // If every source returned null, imsi keeps the empty string it started with.
                if (tmpSubscriberId != null) {
                    imsi = tmpSubscriberId;
                }

                map.put( "imsi", imsi);
            }

            //允许采集 INTERNET
            if (withPermissionInternet
                    && (checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)) {

                // Only interfaces named wlan0 (ignoring case) that report a hardware address are
                // used; if several match, the last one wins because each overwrites wifiMac.
                try {
                    //WIFI MAC
                    List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface networkInterface : interfaces) {
                        if (!networkInterface.getName().equalsIgnoreCase("wlan0"))
                            continue;

                        byte[] wifiMac = networkInterface.getHardwareAddress();
                        if (wifiMac == null)
                            continue;

                        StringBuilder buf = new StringBuilder();
                        for (byte b : wifiMac) {
                            // Each byte becomes two lowercase hex digits with no separator; %02x
                            // formats a Byte unsigned, so bytes 0x0a and 0xff give "0aff".
                            buf.append(String.format("%02x", b));
                        }

                        map.put("wifiMac", buf.toString());
                    }
                } catch (Exception e) {
                    // A failure while listing interfaces drops only wifiMac; the entries already
                    // in the map are kept.
                    e.printStackTrace();
                }
            }
        }

        return map;
    }

    /**
     * 获取安全区域边距
     */
    public static float[] getSafeInsets() {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return null;
        }

        Rect rect = SdkManager.getSafeInsets(activity);

        if (rect != null) {
            // The array order is left, top, right, bottom; null is returned both when there is no
            // Activity and when SdkManager gives no insets.
            return new float[]{rect.left, rect.top, rect.right, rect.bottom};
        }

        return null;
    }

    /**
     * 应用是否已安装
     */
    public static boolean checkAppInstalled(String packageName) {
        return SdkManager.checkAppInstalled(packageName);
    }

    /**
     * 是否拥有震动器
     */
    public static boolean hasVibrator() {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        // Without a current Activity this reports false rather than asking the device.
        return SdkManager.hasVibrator(activity);
    }

    /**
     *  震动
     *  @param duration 震动时间
     *  @param type 震动类型
     */
    public static void vibrate(int duration, int type) {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Without a current Activity, vibrate and cancelVibrate both return without doing
        // anything.
        SdkManager.vibrate(activity, duration, type);
    }

    /**
     * 取消震动
     */
    public static void cancelVibrate() {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return;
        }
        SdkManager.cancelVibrate(activity);
    }

    /**
     * 复制文本到剪切版
     * @param text 要复制的文本
     * @return true:成功 false:失败
     */
    public static boolean copyToClipboard(String text) {
        // Uses the application context, so unlike most calls here it works without a current
        // Activity.
        return SdkManager.copyToClipboard(SdkManager.getApplication(), text);
    }

    /**
     * 打开安卓系统浏览器
     * @param url 链接
     * @return true:成功 false:失败
     */
    public static boolean openSysWebBrowser(String url) {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        return SdkManager.openSysWebBrowser(activity, url);
    }

    /**
     * 获取外部SDCard路径
     * @return 空表示不可用
     */
    public static String getExternalPath() {
        // An empty string rather than null marks a failed lookup for native callers.
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Throwable ignore) {
        }
        return path;
    }
}
