/*
 * Bridges Java to a native property store through JSystem: device and app values are read back by
 * key, and start-up results are written in. onPermissionInited starts the SecurityDevice token
 * fetch and pushes the Tracking device id. initMDIDInfo runs the MdidSdkHelper lookup and queues
 * callers in a shared list while the lookup is pending. setMDIDInfo then stores the result, sets a
 * native flag and drains that list. A 3000 ms timeout ends the wait with an empty result if the
 * SDK never answers.
 */
package com.ly.core;

import android.app.Application;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.ly.core.jni.JSystem;
import com.ly.core.utils.ThreadUtil;
import com.reyun.tracking.sdk.Tracking;

import java.util.ArrayList;
import java.util.List;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

public class System {
    /**
     * Receives success false and three empty strings whenever no OAID was obtained, so the string
     * arguments are never null.
     */
    public static interface InitMDIDInfoCallback {
        void onInitFinish(boolean success, String oaid, String vaid, String aaid);
    }

    /**
     * A null argument leaves its field at the empty string, so no field is ever null; for example
     * new MDIDInfo("x", null, null) has empty vaid and aaid.
     */
    public static class MDIDInfo{
        public String oaid = "";
        public String vaid = "";
        public String aaid = "";

        MDIDInfo(String oaid, String vaid, String aaid){
            if(oaid != null)
                this.oaid = oaid;

            if(vaid != null)
                this.vaid = vaid;

            if(aaid != null)
                this.aaid = aaid;
        }
    }

    /**
     * Progress of initMDIDInfo: 0 before any call, 1 while the SDK lookup is pending, 2 once it
     * has answered or could not start, and 3 when the 3000 ms timeout fired first. Only 1 and 2
     * are caught by the early returns, so a call in state 0 or 3 starts a new lookup.
     */
    public static int sInitMDIDStatus;
    /**
     * Callers waiting for the pending lookup. setMDIDInfo swaps in a new list instead of clearing
     * this one, so callbacks added during the drain land in the fresh list.
     */
    public static List<InitMDIDInfoCallback> sInitMDIDInfoCallbackList = new ArrayList();

    public static boolean sCheckSignature = false;
    /**
     * Null until a lookup delivers a non-empty OAID; a later empty result does not clear it.
     */
    public static MDIDInfo sMDIDInfo;
    /**
     * Set before SecurityDevice init starts, so repeat calls return at once. It is cleared only
     * when init reports a code other than 10000, which lets the scheduled retry run.
     */
    private static boolean sIsAliyunDeviceInited = false;

    public static void onPermissionInited() {
        JSystem.nativeSetProperty("sys_permissionInited", 1);
        initAliyunDevice();
        initTrackingDeviceId();
    }

    private static void initAliyunDevice() {  // 初始化阿里云设备令牌
        if (sIsAliyunDeviceInited) {
            return;
        }
        sIsAliyunDeviceInited = true;

        Application application = SdkManager.getApplication();
        String appKey =  getProperty("AliyunDevice_appKey");
        SecurityDevice.getInstance().init(application, appKey, new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                // Only code 10000 goes on to fetch a session; any other code clears the guard and
                // retries every 3000 ms for as long as init keeps returning it.
                if( code == 10000 ) {
                    // getSession runs on a new thread. The key is written either way: with the
                    // session token, or with an empty string when no session or a non-10000
                    // session code comes back.
                    new Thread(){
                        @Override
                        public void run() {
                            SecuritySession securitySession = SecurityDevice.getInstance().getSession();
                            if (securitySession != null) {
                                if (10000 == securitySession.code) {
                                    JSystem.nativeSetProperty("aliyun_deviceToken", securitySession.session);
                                }
                                else {
                                    JSystem.nativeSetProperty("aliyun_deviceToken", "");
                                }
                            }
                            else{
                                JSystem.nativeSetProperty("aliyun_deviceToken", "");
                            }
                        }
                    }.start();
                }
                else {
                    sIsAliyunDeviceInited = false;
                    ThreadUtil.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initAliyunDevice();
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * Answers at once when the lookup is done, queues the callback while it is pending, and
     * otherwise starts the lookup. A null callback is allowed and only triggers the lookup.
     */
    public static void initMDIDInfo(final InitMDIDInfoCallback callback) {
        if (sInitMDIDStatus == 2) {
            if (callback != null) {
                if (sMDIDInfo != null)
                    callback.onInitFinish(true, sMDIDInfo.oaid, sMDIDInfo.vaid, sMDIDInfo.aaid);
                else
                    callback.onInitFinish(false, "", "", "");
            }
            return;
        }
        if (sInitMDIDStatus == 1) {
            if (callback != null) {
                sInitMDIDInfoCallbackList.add(callback);
            }
            return;
        }

        try {
            final Application application = SdkManager.getApplication();
            if (application != null) {
                // Throws ClassNotFoundException when the MDID library is absent at runtime, and
                // the catch then falls through to the empty result below.
                Class.forName("com.bun.miitmdid.core.JLibrary");
                sInitMDIDStatus = 1;
                // The callback is queued before InitSdk runs, so it is already in the list even if
                // the listener answers during that call.
                if (callback != null) {
                    sInitMDIDInfoCallbackList.add(callback);
                }
                JLibrary.InitEntry(application);
                MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
                        // Marks the lookup done even after the timeout has reported an empty
                        // result, so a late answer still stores the ids and notifies callbacks
                        // queued since.
                        sInitMDIDStatus = 2;
                        if (idSupplier == null) {
                            setMDIDInfo(null, null, null);
                            return;
                        }
                        String oaid = idSupplier.getOAID();
                        String vaid = idSupplier.getVAID();
                        String aaid = idSupplier.getAAID();
                        setMDIDInfo(oaid, vaid, aaid);
                    }
                });

                // Example: if OnSupport has not run 3000 ms later, status is still 1, so it
                // becomes 3 and queued callbacks get success false. If OnSupport already ran,
                // status is 2 and nothing happens.
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if( sInitMDIDStatus == 1) {
                            sInitMDIDStatus = 3;
                            setMDIDInfo(null, null, null);
                        }
                    }
                }, 3000);

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no Application or an exception was thrown; the lookup then counts
        // as done with no ids.
        sInitMDIDStatus = 2;
        setMDIDInfo(null, null, null);
    }

    /**
     * Stores ids only for a non-empty OAID, so ("", "v", "a") keeps the previous sMDIDInfo. The
     * native flag and ActivityLoader.checkPermission run on every call, whether or not ids were
     * found.
     */
    private static void setMDIDInfo(String oaid, String vaid, String aaid) {
        if(!TextUtils.isEmpty(oaid))
            sMDIDInfo = new MDIDInfo(oaid, vaid, aaid);

        JSystem.nativeSetProperty("sys_android_oaidInited", 1);
        if (sInitMDIDInfoCallbackList.size() > 0) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    // The list is taken and replaced inside the posted task, so callbacks queued
                    // between the post and its run are notified too.
                    List<InitMDIDInfoCallback> list = sInitMDIDInfoCallbackList;
                    sInitMDIDInfoCallbackList = new ArrayList();

                    for (InitMDIDInfoCallback cb : list) {
                        if (sMDIDInfo != null)
                            cb.onInitFinish(true, sMDIDInfo.oaid, sMDIDInfo.vaid, sMDIDInfo.aaid);
                        else
                            cb.onInitFinish(false, "", "", "");
                    }
                }
            });
        }

        ActivityLoader.checkPermission();
    }

    public static MDIDInfo getMDIDInfo() {
        return sMDIDInfo;
    }

    private static void initTrackingDeviceId() {
        String deviceId = getTrackingDeviceId();
        if(!TextUtils.isEmpty(deviceId)){
            JSystem.nativeSetProperty("TrackingIO_deviceId", deviceId);
        }
    }

    public static String getTrackingDeviceId(){
        String deviceId = "";
        // Any Throwable, such as a NoClassDefFoundError when the Tracking library is absent,
        // yields the empty string.
        try{
            deviceId =  Tracking.getDeviceId();
        }catch (Throwable e){}
        return deviceId;
    }

    public static String getProperty(String key) {
        return JSystem.nativeGetProperty(key);
    }

    /**
     * A null or non-numeric property returns the default; for example, "12" gives 12 and "abc"
     * gives defaultValue.
     */
    public static int getPropertyInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getProperty(key));
        } catch (Throwable e) { }

        return defaultValue;

    }

    /**
     * Tries an integer first, then Boolean.parseBoolean: "0" gives false, "2" gives true, "true"
     * gives true, and "yes" gives false rather than the default, because parseBoolean does not
     * throw. A null or empty value returns defaultValue.
     */
    public static boolean getPropertyBoolean(String key, boolean defaultValue) {

        if(TextUtils.isEmpty(getProperty(key)))
            return defaultValue;

        try{
            return Integer.parseInt(getProperty(key)) != 0;
        }
        catch (Throwable e) { }

        try {
            return Boolean.parseBoolean(getProperty(key));
        } catch (Throwable e) { }

        return defaultValue;
    }

    /**
     * Only exactly 1 counts; "2" or a non-numeric value gives false.
     */
    public static boolean isDebug(){ return getPropertyInt("debug", 0) == 1; }

    public static boolean isDevelopmentDevice() {
        return getPropertyInt("developmentDevice", 0) == 1 ;
    }

    public static int getNetWorkState() { return JSystem.getNetWorkState(); }

    public static String getWritablePath() {
        return "";
    }

    public static String getExtPath() {
        return "";
    }

    public static String getDeviceId() {
        return JSystem.nativeGetDeviceId();
    }

    public static String getWifiMac() {
        return JSystem.nativeGetProperty("wifiMac");
    }

    public static String getAndroidId() {
        return JSystem.nativeGetProperty("android_id");
    }

    public static String getMeid() {
        return JSystem.nativeGetProperty("meid");
    }

    public static String getImei() {
        return JSystem.nativeGetProperty("imei");
    }

    public static String getImsi() {
        return JSystem.nativeGetProperty("imsi");
    }

    /**
     * Reads the native key, not sMDIDInfo; setMDIDInfo writes only the oaidInited flag, not this
     * key.
     */
    public static String getOAID() {
        return JSystem.nativeGetProperty("android_oaid");
    }

    public static String getVAID() {
        return JSystem.nativeGetProperty("android_vaid");
    }

    public static String getAAID() {
        return JSystem.nativeGetProperty("android_aaid");
    }

    public static String getModel() {
        return JSystem.nativeGetProperty("model");
    }

    public static int getOSVersion() {
        return getPropertyInt("osVersion", 0);
    }

    public static String getPackageName() {
        return JSystem.nativeGetProperty("packageName");
    }

    public static String getAppName() {
        return JSystem.nativeGetProperty("appName");
    }

    public static int getTargetSdkVersion() {
        return SdkManager.getApplication().getApplicationInfo().targetSdkVersion;
    }

    public static String getVersionName() {
        return JSystem.nativeGetProperty("versionName");
    }

    public static String getVersionCode() {
        return JSystem.nativeGetProperty("versionCode");
    }

    public static String getAppid() {
        return JSystem.nativeGetProperty("appId");
    }

    public static String getProjectId() {
        return JSystem.nativeGetProperty("projectId");
    }

    public static String getChannelId() {
        return JSystem.nativeGetProperty("channelId");
    }

    public static String getUserId() {
        return "android_" + getDeviceId();
    }

    public static String getMmid() {
        return "";
    }
}
