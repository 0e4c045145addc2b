/*
 * Handles a tapped local notification by passing its requestCode extra (0 when missing) to native
 * code, then bringing the game's start activity forward.
 */
package com.ly.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ly.core.AM;
import com.ly.core.jni.JExt;

/**
 * 点击本地通知：通知原生层并把游戏切到前台
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JExt.nativeOnClickNotification(intent.getIntExtra("requestCode", 0));
        Intent startIntent = new Intent(context, AM.getStartActivityClass());
        // A receiver's context is not an Activity, so NEW_TASK is required to start one;
        // REORDER_TO_FRONT reuses an instance that is already running.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(startIntent);
    }
}
