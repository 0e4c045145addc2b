/*
 * Builds a notification from a native string map and posts it with the application context, so no
 * activity is needed.
 */
package com.ly.core.jni;

import android.app.Application;

import com.ly.core.SdkManager;
import com.ly.core.ext.NotificationParam;
import com.ly.core.ext.NotificationUtil;

import java.util.Map;

public class JExt {
    public static void showNotification(Map<String, String> param) {
        NotificationParam notification = NotificationParam.build(param);
        Application application = SdkManager.getApplication();
        NotificationUtil.showNotification(application, notification);
    }

    public static native void nativeOnClickNotification(int requestCode);
}
