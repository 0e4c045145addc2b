/*
 * Drives app-wide startup and foreground/background tracking. attachBaseContext can verify the APK
 * signing certificates and kill the process on a mismatch; otherwise it initializes SdkManager,
 * BaseManager and every manager in mManagerList. onCreate sets up the X5 web engine, forwards
 * application creation, and registers lifecycle callbacks that count started activities to
 * announce background and foreground changes. mManagerList is the shared registry that
 * ActivityLoader also iterates, so its order is the dispatch order everywhere.
 */
package com.ly.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.ly.core.account.AccountManager;
import com.ly.core.ads.AdManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.base.BaseManager;
import com.ly.core.crash.CrashManager;
import com.ly.core.market.MarketManager;
import com.ly.core.pay.PayManager;
import com.ly.core.share.ShareManager;
import com.ly.core.utils.StringUtil;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationLoader {

    /**
     * Order here is the order in which every init and lifecycle callback reaches the managers:
     * analytics first, share last.
     */
    protected static List<BaseManager> mManagerList = new ArrayList<BaseManager>() {
        {
            add(AnalyticsManager.getInstance());
            add(CrashManager.getInstance());
            add(MarketManager.getInstance());
            add(AccountManager.getInstance());
            add(AdManager.getInstance());
            add(PayManager.getInstance());
            add(ShareManager.getInstance());
        }
    };

    public static void attachBaseContext(Application application, Context base) {
        // Returns before any SDK or manager init runs, so nothing is set up in a process that
        // fails the check.
        if (System.sCheckSignature && !checkSignature(application)) {
            Process.killProcess(Process.myPid());
            return;
        }
        SdkManager.init(application);
        BaseManager.globalInit(application);
        // Each manager gets init and then applicationAttachBaseContext before the next manager
        // starts.
        for (BaseManager manager : mManagerList) {
            manager.init(application);
            manager.applicationAttachBaseContext(application, base);
        }
        System.initMDIDInfo(null);
    }

    /** 处于启动状态的Activity数量 */
    protected static int mRefCount = 0;
    /** 应用是否后台运行 */
    public static boolean mIsBackground = true;

    /**
     * Uppercase digits, so hashes come out like "AB12"; the comparison in checkSignature ignores
     * case anyway.
     */
    private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F' };

    private static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int len = bytes.length;
        if (len <= 0) {
            return "";
        }
        // Two hex characters per byte.
        char[] ret = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The mask after the shift removes sign extension: byte 0xAB is -85, -85 >> 4 is -6,
            // and -6 & 0x0f is 10, giving 'A'; then 0x0B gives 'B'.
            ret[j++] = HEX_DIGITS[bytes[i] >> 4 & 0x0f];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(ret);
    }

    /**
     * Accepts the app when the SHA1 hash of any of its signing certificates, as uppercase hex,
     * matches an entry in the allow list: the built-in entry plus those read from assets. If the
     * package info cannot be read, the check passes; if the package reports no signatures, it
     * fails.
     */
    private static boolean checkSignature(Context context) {
        PackageInfo pinfo = null;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            pinfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pinfo != null) {
            Signature[] signatures = pinfo.signatures;
            if (signatures != null && signatures.length != 0) {
                String[] signs = new String[signatures.length];
                for (int i = 0; i < signatures.length; i++) {
                    Signature signature = signatures[i];
                    try {
                        MessageDigest md = MessageDigest.getInstance("SHA1");
                        md.update(signature.toByteArray());
                        String hexSign = bytes2HexString(md.digest());
                        // If SHA1 is unavailable, this slot stays null and can never match.
                        signs[i] = hexSign;
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                List<String> allowSigns = new ArrayList<String>() {
                    {
                        add("56CA9045BD937BA81665B068ACCC057C6BE8F642");
                    }
                };
                try {
                    // The config asset adds entries from its "signatures" array, with colons
                    // removed so "AB:CD:..." style fingerprints match the plain hex form. A
                    // missing file or malformed JSON leaves only the built-in entry.
                    String assetsGamePath = "lywx" + File.separator + "AppConfig.json";
                    String result = StringUtil.readAll(context.getAssets().open(assetsGamePath));
                    JSONObject obj = new JSONObject(result);
                    JSONArray sigs = obj.getJSONArray("signatures");
                    if (sigs != null && sigs.length() > 0) {
                        for (int i = 0; i < sigs.length(); i++) {
                            String sign = sigs.getString(i);
                            if (sign != null) {
                                allowSigns.add(sign.replaceAll(":", ""));
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < signs.length; i++) {
                    String sign = signs[i];
                    for (String allowSign : allowSigns) {
                        if (allowSign.equalsIgnoreCase(sign)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Reports true only when this app's process is listed with an importance other than
     * foreground. If the process is not found, the list is null or anything throws, it reports
     * false.
     */
    private static boolean isBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null) {
                for (RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(context.getPackageName())) {
                        if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void onCreate(final Application application) {
        // 初始化X5内核
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // 预初始化
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isInited) {
                // x5内核初始化完成回调
                Log.d("x5", " onViewInitFinished is " + isInited);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("x5", "onCoreInitFinished");
            }
        };

        QbSdk.initX5Environment(application.getApplicationContext(), cb);

        // Runs only when SdkManager provides that API object; otherwise it is skipped.
        if (SdkManager.getVCoreSDKApi() != null) {
            SdkManager.getVCoreSDKApi().applicationOnCreate(application);
        }
        for (BaseManager manager : mManagerList) {
            manager.applicationOnCreate(application);
        }
        // mRefCount counts activities that have started but not stopped; changes are reported only
        // when the count crosses zero.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                // Decrements first, so the check sees the count after this stop: with two started
                // activities, stopping one leaves 1 and reports nothing.
                mRefCount--;
                // At zero, the system must also report the process as not foreground; if it still
                // reports foreground, no event fires and mIsBackground keeps its old value.
                if (mRefCount == 0 && ApplicationLoader.isBackground(activity)) {
                    mIsBackground = true;
                    for (BaseManager manager : mManagerList) {
                        manager.onBecameBackground();
                    }
                    SdkManager.onBecameBackground();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before incrementing, so only the step from 0 to 1 can report foreground;
                // later starts only raise the count.
                if (mRefCount == 0 && !ApplicationLoader.isBackground(activity)) {
                    mIsBackground = false;
                    for (BaseManager manager : mManagerList) {
                        manager.onBecameForeground();
                    }
                    SdkManager.onBecameForeground();
                }
                mRefCount++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    public static void onLowMemory(Application application) {

    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    public static void onTrimMemory(Application application, int level) {

    }
}
