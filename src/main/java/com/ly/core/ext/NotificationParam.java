/*
 * Holds notification options and builds them from a string map, keeping each field's initial value
 * when the map gives none for its key.
 */
package com.ly.core.ext;

import com.ly.core.base.BaseMapParam;

import java.util.Map;

public class NotificationParam {
    /**
     * Becomes both the PendingIntent request code and the intent's requestCode extra.
     */
    public int requestCode = 0;
    public boolean createNew = true;
    public String contentTitle;
    public String contentText;
    public String subText;
    public String icon;
    public boolean enableVibrate = false;
    public boolean enableSound = false;
    public boolean enableLights = false;

    /**
     * Every getter gets the field's initial value as its fallback. So a map with only contentTitle
     * yields requestCode 0, createNew true and all three enable flags false.
     */
    public static NotificationParam build(Map<String, String> param) {
        BaseMapParam mapParam = new BaseMapParam(param);
        NotificationParam notificationParam = new NotificationParam();
        notificationParam.requestCode = mapParam.getInt("requestCode", notificationParam.requestCode);
        notificationParam.createNew = mapParam.getBoolean("createNew", notificationParam.createNew);
        notificationParam.contentTitle = mapParam.getString("contentTitle", notificationParam.contentTitle);
        notificationParam.contentText = mapParam.getString("contentText", notificationParam.contentText);
        notificationParam.subText = mapParam.getString("subText", notificationParam.subText);
        notificationParam.icon = mapParam.getString("icon", notificationParam.icon);
        notificationParam.enableVibrate = mapParam.getBoolean("enableVibrate", notificationParam.enableVibrate);
        notificationParam.enableSound = mapParam.getBoolean("enableSound", notificationParam.enableSound);
        notificationParam.enableLights = mapParam.getBoolean("enableLights", notificationParam.enableLights);
        return notificationParam;
    }
}
