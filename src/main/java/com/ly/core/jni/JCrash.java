/*
 * Forwards native crash-report calls to CrashManager with the current activity, returning silently
 * when none is in front.
 */
package com.ly.core.jni;

import android.app.Activity;

import com.ly.core.SdkManager;
import com.ly.core.crash.CrashManager;

public class JCrash {
    /**
     * A tag set while no activity is present is lost.
     */
    public static void setUserSceneTag(int sceneTag) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        CrashManager.getInstance().setUserSceneTag(activity, sceneTag);
    }
    /**
     * This overload only reports; the process keeps running.
     */
    public static void reportException(int level, String tag, String message, String stack) {
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        CrashManager.getInstance().reportException(activity, level, tag, message, stack);
    }
    /**
     * A crash report also ends the process 3 s later (CrashManager).
     */
    public static void reportException(int level, String tag, String message, String stack, boolean crash) {
        // With no current activity the crash flag is ignored too, so the process is not ended.
        Activity activity = SdkManager.getCurrentActivity();
        if(activity == null) {
            return;
        }
        CrashManager.getInstance().reportException(activity, level, tag, message, stack, crash);
    }

}
