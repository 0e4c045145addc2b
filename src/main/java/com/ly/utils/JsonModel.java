/*
 * Builds the common request JSON of device and app identifiers from com.ly.core.System, and parses
 * server replies of the form {code, msg, data}. isSuccess is true only for code 0.
 */
package com.ly.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonModel {
    private int code = -1;
    private String msg;
    private JSONObject data;

    public static JSONObject genRequestJsonObject() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("device_id",com.ly.core.System.getDeviceId());
        root.put("imei",com.ly.core.System.getImei());
        root.put("imsi",com.ly.core.System.getImsi());
        root.put("model",com.ly.core.System.getModel());
        root.put("os_ver",com.ly.core.System.getOSVersion());
        root.put("pac_name",com.ly.core.System.getPackageName());
        root.put("ver",com.ly.core.System.getVersionName());
        root.put("app_id",com.ly.core.System.getAppid());
        root.put("project_id",com.ly.core.System.getProjectId());
        root.put("channel_id",com.ly.core.System.getChannelId());
        return root;
    }

    /**
     * Malformed JSON is printed and leaves code -1 with msg and data null. In valid JSON, a
     * missing code gives -1, a missing msg gives an empty string, and a data value that is not an
     * object gives null.
     */
    public static JsonModel parseJson(String json) {
        JsonModel model = new JsonModel();
        try {
            JSONObject jsonObject = new JSONObject(json);
            model.code = jsonObject.optInt("code",-1);
            model.msg = jsonObject.optString("msg","");
            model.data = jsonObject.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
