/*
 * Gathers process and screen facts. init is called with a context and caches three things in
 * static fields for the getters: the current process name, whether this is the app's main process,
 * and the orientation the manifest declares for the start activity. The other helpers read the
 * live configuration, convert between dp and pixels with the system display density, and look up
 * process names in the running-process list.
 */
package com.ly.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ly.core.AM;
import com.ly.core.ApplicationLoader;
import com.ly.core.SdkManager;

import java.util.List;

public class AppUtils {
    public static final String TAG = "AppUtils";
    // 屏幕方向
    public static int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private static String mProcessName;
    private static boolean mIsMainProcess = false;

    public static void init(Context context) {
        // Any exception, such as a failed package lookup, silently stops the rest and keeps the
        // fields set so far.
        try {
            String packageName = context.getPackageName();
            Log.d(TAG, "packageName = " + packageName);
            mProcessName = getProcessName(context);
            Log.d(TAG, "processName = " + mProcessName);
            // A process counts as main when its name equals the package name or, below, the
            // process name declared for the application.
            if (TextUtils.equals(mProcessName, packageName)) {
                mIsMainProcess = true;
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (!mIsMainProcess) {
                String processName = packageInfo.applicationInfo.processName;
                if (TextUtils.equals(mProcessName, processName)) {
                    mIsMainProcess = true;
                }
            }
            ActivityInfo[] activities = packageInfo.activities;
            // Copies the screenOrientation declared for the activity named by
            // AM.getStartActivityClass(); if no entry matches, the field keeps its value.
            for (ActivityInfo info : activities) {
                if (info.name.equals(AM.getStartActivityClass().getName())) {
                    mScreenOrientation = info.screenOrientation;
                }
            }
        } catch (Exception e) {
        }
    }

    public static int dp2px(float dpValue) {
        // Uses the system density, not a context's; at density 2.75, 10dp becomes 27.5, which
        // rounds to 28px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    public static int px2dp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The inverse, with rounding: 28px at density 2.75 gives 10.18, which rounds to 10dp.
        return Math.round(pxValue / scale);
    }

    public static int getScreenOrientation() {
        // Returns the manifest value cached by init, not the current rotation; the Context
        // overload gives the current one.
        return mScreenOrientation;
    }

    /*
     * 当前屏幕是否竖屏模式
     */
    public static boolean isScreenPortrait() {
        return isScreenPortrait(SdkManager.getCurrentActivity());
    }

    public static int getScreenOrientation(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Reduces the configuration to two values: anything other than landscape, including
        // undefined, is reported as portrait.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /*
     * 指定Context下当前屏幕是否竖屏模式
     */
    public static boolean isScreenPortrait(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /*
     * 当前屏幕是否是横屏
     */
    public static boolean isScreenLandScape(Context context) {
        // Any orientation that is not portrait, including undefined, counts as landscape here.
        return !isScreenPortrait(context);
    }

    public static String getCurrentProcessName() {
        return mProcessName;
    }

    public static boolean isMainProcess() {
        return mIsMainProcess;
    }

    public static String getProcessName(Context context) {
        return getProcessName(context, Process.myPid());
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // Returns null when the system gives no list or when no entry has this pid.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static boolean isBackground() {
        return ApplicationLoader.mIsBackground;
    }
}
