/*
 * Opens a mini-game from its id. The method posts a JSON body holding the device id and the app id
 * asynchronously. If the reply is HTTP 200 and its JsonModel reports success, it copies six string
 * fields into a MiniAppInfo. It then starts MiniAppActivity with those fields as intent extras.
 * Every other outcome ends in a failure toast. The second openMiniApp overload can be called
 * directly when the info is already known.
 */
package com.ly.core.miniapp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;
import com.ly.utils.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class MiniApp {
    static MiniApp mInstance;

    /**
     * Creates the instance lazily and runs init once, before the first return.
     */
    public static MiniApp getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new MiniApp();
            mInstance.init();
        }
        return mInstance;
    }

    public void init(){

    }

    public void openMiniApp(final Context context, String appid)
    {
        // Stays null if building the JSON throws, so the emptiness check below catches that
        // failure and stops before any request is sent.
        String jsonOut = null;
        try
        {
            JSONObject o = new JSONObject();
            o.put("device_id", com.ly.core.System.getDeviceId());
            o.put("appId", appid);
            jsonOut = o.toString();
        }catch (JSONException e){

            e.printStackTrace();
        }

        if(TextUtils.isEmpty(jsonOut)){
            Toast.makeText(context, "打开小游戏失败", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpClient httpClient = new HttpClient();
        // The context is captured by the callback, so it must still be usable when the response
        // arrives.
        httpClient.postAsync("https://miniapp.example/api/h5/getinfo", jsonOut, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse resp) {
                // The only return comes after a successful launch. A non-200 code, an unsuccessful
                // JsonModel or any exception all fall through to the toast at the end.
                if(resp.getCode() == HttpURLConnection.HTTP_OK){
                    try {
                        JsonModel json = JsonModel.parseJson(resp.getBody());
                        if(json.isSuccess()){
                            JSONObject d = json.getData();

                            MiniAppInfo info = new MiniAppInfo();
                            // getString throws when a key is absent, so all six fields must be
                            // present in data or the lookup fails as a whole.
                            info.appId = d.getString("appId");
                            info.appName = d.getString("appName");
                            info.version = d.getString("version");
                            info.iconUrl = d.getString("iconUrl");
                            info.url = d.getString("url");

                            info.down_url = d.getString("down_url");

                            openMiniApp(context, info);
                            return;
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(context, "打开小游戏失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The extra keys written here must match the keys MiniAppActivity.onCreate reads back.
     */
    public void openMiniApp(Context context, MiniAppInfo info)
    {
        Intent intent = new Intent(context, MiniAppActivity.class);
        intent.putExtra("appId", info.appId);
        intent.putExtra("appName", info.appName);
        intent.putExtra("version", info.version);
        intent.putExtra("iconUrl", info.iconUrl);
        intent.putExtra("url", info.url);
        intent.putExtra("down_url", info.down_url);
        // NEW_DOCUMENT together with MULTIPLE_TASK gives each launch its own task and recents
        // entry, even for the same activity class, so several mini-games can be open side by side.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

}
