package com.ly.core.ext;

import com.ly.core.base.BaseMapParam;

import java.util.Map;

/**
 * Options for one local notification, read from a string map.
 */
public class NotificationParam {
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
     * A key missing from the map leaves the default shown above. For example, an empty map gives
     * createNew true and all three enable flags false.
     */
    public static NotificationParam build(Map<String, String> param) {
        BaseMapParam mapParam = new BaseMapParam(param);
        NotificationParam eventParam = new NotificationParam();
        eventParam.requestCode = mapParam.getInt("requestCode", eventParam.requestCode);
        eventParam.createNew = mapParam.getBoolean("createNew", eventParam.createNew);
        eventParam.contentTitle = mapParam.getString("contentTitle", eventParam.contentTitle);
        eventParam.contentText = mapParam.getString("contentText", eventParam.contentText);
        eventParam.subText = mapParam.getString("subText", eventParam.subText);
        eventParam.icon = mapParam.getString("icon", eventParam.icon);
        eventParam.enableVibrate = mapParam.getBoolean("enableVibrate", eventParam.enableVibrate);
        eventParam.enableSound = mapParam.getBoolean("enableSound", eventParam.enableSound);
        eventParam.enableLights = mapParam.getBoolean("enableLights", eventParam.enableLights);
        return eventParam;
    }
}
