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
        httpClient.postAsync("https://miniapp.example/api/h5/getinfo", jsonOut, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse resp) {
                if(resp.getCode() == HttpURLConnection.HTTP_OK){
                    try {
                        JsonModel json = JsonModel.parseJson(resp.getBody());
                        if(json.isSuccess()){
                            JSONObject d = json.getData();

                            MiniAppInfo mai = new MiniAppInfo();
                            mai.appId = d.getString("appId");
                            mai.appName = d.getString("appName");
                            mai.version = d.getString("version");
                            mai.iconUrl = d.getString("iconUrl");
                            mai.url = d.getString("url");

                            mai.down_url = d.getString("down_url");

                            openMiniApp(context, mai);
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

    public void openMiniApp(Context context, MiniAppInfo mai)
    {
        Intent intent = new Intent(context, MiniAppActivity.class);
        intent.putExtra("appId", mai.appId);
        intent.putExtra("appName", mai.appName);
        intent.putExtra("version", mai.version);
        intent.putExtra("iconUrl", mai.iconUrl);
        intent.putExtra("url", mai.url);
        intent.putExtra("down_url", mai.down_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

}
