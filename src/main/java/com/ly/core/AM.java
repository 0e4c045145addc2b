/*
 * Finds the app's launcher activity class through the package manager's launch intent, and returns
 * null when that class cannot be resolved.
 */
package com.ly.core;

import android.content.Context;
import android.content.Intent;

/**
 * 应用清单(AndroidManifest)中的信息
 */
public class AM {

    /**
     * 清单中标记为 MAIN/LAUNCHER 的启动Activity
     */
    public static Class<?> getStartActivityClass() {
        Context context = SdkManager.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // A null launch intent, or a class name that cannot be loaded, throws here and falls
            // into the catch, so the method returns null.
            return Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            return null;
        }
    }
}
