/*
 * Posts one notification at a time under a fixed tag and a counter id, building it from a
 * NotificationParam. showNotification picks the id, and buildNotification fills a platform builder
 * that differs by API level. The id counter is static state shared by all callers.
 */
package com.ly.core.ext;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ly.core.ui.NotificationReceiver;

public class NotificationUtil {

    private static String notifyTag = "lywx";
    /**
     * 0 means nothing has been posted yet; every posted notification uses a value from 1 upward.
     */
    private static int notifyId = 0;

    public static void showNotification(Context context, NotificationParam param) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // On the first call, or when createNew is set, the current notification is cancelled and
        // the id advanced. Otherwise the same id is reused and the shown notification is replaced.
        // Trace: the first call cancels id 0 and posts 1; createNew false posts over 1; createNew
        // true cancels 1 and posts 2.
        if(notifyId == 0 || param.createNew) {
            nm.cancel(notifyTag, notifyId);
            notifyId++;
        }
        Notification notification = buildNotification(context, param);
        nm.notify(notifyTag, notifyId, notification);
    }

    @SuppressLint("NewApi")
    private static Notification buildNotification(Context context, NotificationParam param) {
        Notification.Builder builder;

        // Android O and later need a channel. Its id is the package name, so every call reuses one
        // channel, and the platform keeps the first vibration, light and sound settings given to an
        // existing channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String id = com.ly.core.System.getPackageName();
            String name = com.ly.core.System.getAppName();
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.enableVibration(param.enableVibrate);
            notificationChannel.enableLights(param.enableLights);
            notificationChannel.setSound(param.enableSound ? Settings.System.DEFAULT_NOTIFICATION_URI : null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationChannel.setShowBadge(true); // 显示桌面角标
            manager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(context, id);
        } else {
            // Below O, sound, vibration and lights all come from the system defaults; the enable
            // flags apply only to the channel.
            builder = new Notification.Builder(context);
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        // The app icon is the small icon whatever param.icon names: a notification without one is refused.
        if(getAppIconId(context) != 0) {
            builder.setSmallIcon(getAppIconId(context));
        }

        // Null or empty texts are left unset rather than shown as blank.
        if(!TextUtils.isEmpty(param.contentTitle)) {
            builder.setContentTitle(param.contentTitle);
        }
        if(!TextUtils.isEmpty(param.contentText)) {
            builder.setContentText(param.contentText);
        }
        if(!TextUtils.isEmpty(param.subText)) {
            builder.setSubText(param.subText);
        }

        builder.setWhen(System.currentTimeMillis());
        // Tapping the notification broadcasts to NotificationReceiver with requestCode as an
        // extra. Android 12 and later need the mutability flag.
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("requestCode", param.requestCode);
        // The request code tells PendingIntents apart. Because it equals the extra, an existing
        // PendingIntent reused for the same code still carries the right value.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, param.requestCode, intent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        } else {
            return builder.getNotification();
        }
    }

    /**
     * Returns 0 when the package lookup throws, and the small icon is then skipped.
     */
    private static int getAppIconId(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
