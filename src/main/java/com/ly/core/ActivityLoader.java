/*
 * Fans out host Activity lifecycle callbacks to each manager in ApplicationLoader.mManagerList, in
 * list order. SdkManager is told first on create and resume and last on destroy. The first
 * onCreate in the process also runs one-time manager setup, calls BaseManager.requestPermission
 * and schedules repeated permission checks. Permission results are inspected to decide whether
 * System.onPermissionInited fires before all managers see them. Splash-screen calls are forwarded
 * to JSdk, and removal runs whatever action was registered.
 */
package com.ly.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.child.ActivityRequestCode;
import com.ly.core.base.BaseManager;
import com.ly.core.jni.JSdk;
import com.ly.core.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityLoader {

    /**
     * Static, so the one-time setup in onCreate runs once per process even when the activity is
     * recreated.
     */
    private static boolean mIsFirstEnter = false;
    private static int mStartActivityRequestCode = 1000;
    private static Runnable mRemoveSplashScreenAction;

    /**
     * Hands out 1000, 1001, 1002 and so on, one new code per call, for the life of the process.
     */
    public static int getNewStartActivityRequestCode() {
        return mStartActivityRequestCode++;
    }

    public static void removeSplashScreen() {
        // Does nothing until setRemoveSplashScreenAction has supplied an action; that action is
        // kept and runs again on every call.
        if (mRemoveSplashScreenAction != null) {
            mRemoveSplashScreenAction.run();
        }
    }

    public static void setRemoveSplashScreenAction(Runnable action) {
        mRemoveSplashScreenAction = action;
    }

    public static void setSplashScreen(boolean use) {
        JSdk.nativeSetSplashScreen(use);
    }

    public static void onSplashScreenFinish() {
        JSdk.nativeOnSplashScreenFinish();
    }

    public static void onCreate(final Activity activity) {
        SdkManager.activityOnCreate(activity);
        // Set before the loops, so every later onCreate skips this branch.
        if (!mIsFirstEnter) {
            mIsFirstEnter = true;
            for (BaseManager manager : ApplicationLoader.mManagerList) {
                manager.firstInit(activity);
            }
            BaseManager.requestPermission(activity);
            // Queues twenty checks on the ThreadUtil handler, at 3, 6, ... 60 seconds after this
            // call. Each check passes the activity from this first onCreate to every manager.
            for (int i = 1; i <= 20; i++) {
                ThreadUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (BaseManager manager : ApplicationLoader.mManagerList) {
                            manager.checkPermission(activity);
                        }
                    }
                }, i * 3000);
            }
        }
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnCreate(activity);
        }
    }

    public static void checkPermission() {
        // Runs on the UI thread against SdkManager's current main activity and does nothing when
        // there is none.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = SdkManager.getMainActivity();
                if (activity != null) {
                    for (BaseManager manager : ApplicationLoader.mManagerList) {
                        manager.checkPermission(activity);
                    }
                }
            }
        });
    }

    public static void onResume(Activity activity) {
        SdkManager.activityOnResume(activity);
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnPause(activity);
        }
    }
    
    public static void onDestroy(Activity activity) {
        // Managers are told before SdkManager here, the reverse of onCreate.
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnDestroy(activity);
        }
        SdkManager.activityOnDestroy(activity);
    }

    public static void onStart(Activity activity) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnStart(activity);
        }
    }
    
    public static void onRestart(Activity activity) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnRestart(activity);
        }
    }
    
    public static void onStop(Activity activity) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnStop(activity);
        }
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnNewIntent(activity, intent);
        }
    }

    public static void onBackPressed(Activity activity) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnBackPressed(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnConfigurationChanged(activity, newConfig);
        }
    }

    public static void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.activityOnSaveInstanceState(activity, outState);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        // 执行回调
        if (requestCode == ActivityRequestCode.REQUEST_PERMISSIONS_CODE) {
            // A result for REQUEST_PERMISSIONS_CODE counts as initialised whatever was granted.
            System.onPermissionInited();
        } else if (permissions != null && grantResults != null) {
            // For any other request, initialisation fires only if at least one of these two
            // permissions is granted in the result. For example, with permissions [CAMERA,
            // READ_PHONE_STATE] and results [DENIED, GRANTED], the match at index 1 sets the flag.
            List<String> needPermissionList = new ArrayList<String>() {
                {
                    add(Manifest.permission.READ_PHONE_STATE);
                    add(Manifest.permission.INTERNET);
                }
            };
            boolean isPermissionInited = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                for (String needPermission : needPermissionList) {
                    if (needPermission.equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isPermissionInited = true;
                        break;
                    }
                }
                // The inner break only leaves the needed-permission loop; this one stops the scan
                // at the first match.
                if (isPermissionInited) {
                    break;
                }
            }
            if (isPermissionInited) {
                System.onPermissionInited();
            }
        }
        // Managers always receive the result, whether or not initialisation fired and even when
        // permissions or grantResults is null.
        for (BaseManager manager : ApplicationLoader.mManagerList) {
            manager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
