/*
 * Shows text through one shared Toast, so each call replaces the text and duration of the toast
 * already showing instead of queuing another. The Toast is made on first use from the SDK's
 * application context. While that context is null, show does nothing and a later call tries again.
 */
package com.ly.core.utils;

import android.content.Context;
import android.widget.Toast;

import com.ly.core.SdkManager;

/**
 * 统一的Toast显示
 */
public class ToastUtil
{
    private static Toast sToast;

    public static void show(final String text) {
        show(text,Toast.LENGTH_SHORT);
    }

    public static void show(final String text, final int duration) {
        Toast toast = getToast();
        if(null != toast) {
            toast.setDuration(duration);
            toast.setText(String.valueOf(text));
            toast.show();
        }
    }

    /**
     * 获取共享的Toast，无法获取Context时返回null
     */
    private static Toast getToast() {
        if(null == sToast) {
            Context context = SdkManager.getApplicationContext();
            if(null != context) {
                synchronized (ToastUtil.class) {
                    sToast = Toast.makeText(context,"",Toast.LENGTH_SHORT);
                }
            }
        }
        return sToast;
    }
}
