/*
 * Checks posting a notification through JExt.showNotification and following its tap back to the
 * engine. The parameter map comes from notification(), and Robolectric's shadow
 * NotificationManager shows what was posted. A second post with createNew "false" must replace the
 * first rather than add to it. The content PendingIntent's saved broadcast is then handed to
 * NotificationReceiver by hand, which must report the request code to the engine and start
 * MainActivity.
 */
package com.ly.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ly.AppHarness;
import com.ly.core.jni.JExt;
import com.ly.core.ui.NotificationReceiver;
import com.torsavo.MainActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class NotificationTest extends AppHarness {

    /**
     * Builds the string map that showNotification reads. contentText is derived from the title, so
     * "first" gives "text of first", which the assertions below compare. requestCode and createNew
     * go in as strings because the map holds only strings.
     */
    private static Map<String, String> notification(String title, String requestCode, String createNew) {
        Map<String, String> param = new HashMap<>();
        param.put("contentTitle", title);
        param.put("contentText", "text of " + title);
        param.put("requestCode", requestCode);
        param.put("createNew", createNew);
        return param;
    }

    @Test
    public void notificationShowsReplacesAndItsTapReachesTheEngine() {
        Context app = SdkManager.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 7 with createNew "true" posts a new notification, so exactly one is live
        // afterwards.
        JExt.showNotification(notification("first", "7", "true"));
        assertEquals(1, shadowOf(nm).size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("first", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("text of first", shown.extras.getString(Notification.EXTRA_TEXT));

        // createNew false: replaced in place; an icon other than the app's still shows with the app icon
        Map<String, String> second = notification("second", "8", "false");
        second.put("icon", "https://example.org/icon.png");
        JExt.showNotification(second);
        // The count stays at 1 after the second post, and the title check that follows shows the
        // remaining notification carries the new content.
        assertEquals(1, shadowOf(nm).size());
        Notification replaced = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("second", replaced.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(replaced.getSmallIcon());

        PendingIntent tap = replaced.contentIntent;
        // The tap intent carries the request code of the latest post, 8 rather than 7, which is
        // the value the receiver later reports.
        assertEquals(8, shadowOf(tap).getRequestCode());
        // Android 12 and later refuse a PendingIntent that does not say whether it is mutable
        assertTrue(shadowOf(tap).isImmutable());
        Intent broadcast = shadowOf(tap).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The broadcast is not delivered through the system here, so the receiver is called
        // directly with the saved intent; the engine must then hear nativeOnClickNotification with
        // the argument 8.
        new NotificationReceiver().onReceive(app, broadcast);
        assertEquals("[nativeOnClickNotification [8]]", heard("nativeOnClickNotification").toString());
        // The receiver was given the application context, so the activity it starts is recorded on
        // the application's shadow, not on the test activity's.
        Intent front = shadowOf(SdkManager.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
    }
}
