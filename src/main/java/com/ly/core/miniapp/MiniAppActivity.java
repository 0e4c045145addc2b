/*
 * Hosts one mini-game page. It places a MiniAppWebView in the layout container and rebuilds
 * MiniAppInfo from the extras MiniApp.openMiniApp put on the intent. It then labels its recents
 * entry and loads the game URL. The web view's JavaScript bridge reads the public mMiniAppInfo
 * field.
 */
package com.ly.core.miniapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ly.utils.BitmapUtil;
import com.torsavo.R;

public class MiniAppActivity extends Activity {

    public MiniAppWebView mWebView;
    public ViewGroup mWebviewLayout;
    /**
     * Assigned in onCreate before loadUrl, so bridge getters called from the loaded page find it
     * set; individual fields are null when their extra was absent.
     */
    public MiniAppInfo mMiniAppInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_h5env);

        mWebviewLayout = findViewById(R.id.webviewLayout);
        mWebView = new MiniAppWebView(this);
        mWebviewLayout.addView(mWebView);

        Intent intent = getIntent();

        mMiniAppInfo = new MiniAppInfo();
        mMiniAppInfo.appId = intent.getStringExtra("appId");
        mMiniAppInfo.appName = intent.getStringExtra("appName");
        mMiniAppInfo.version= intent.getStringExtra("version");
        mMiniAppInfo.iconUrl= intent.getStringExtra("iconUrl");
        mMiniAppInfo.url = intent.getStringExtra("url");
        mMiniAppInfo.down_url = intent.getStringExtra("down_url");

        // Task descriptions need API 21. The name is set at once without an icon, and the icon is
        // only fetched when a name exists.
        if(!TextUtils.isEmpty(mMiniAppInfo.appName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            this.setTaskDescription(new ActivityManager.TaskDescription(mMiniAppInfo.appName));

            if(!TextUtils.isEmpty(mMiniAppInfo.iconUrl)){
                // The icon is downloaded off the main thread. The task description is set a second
                // time with the bitmap only if the download returns one; otherwise the name-only
                // entry stays.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapUtil.getBitmapFromHttp(mMiniAppInfo.iconUrl);
                        if(bitmap != null)
                        {
                            setTaskDescription(new ActivityManager.TaskDescription(mMiniAppInfo.appName, bitmap));
                        }
                    }
                }).start();

            }
        }
        // Without a URL the web view stays blank and only a toast is shown.
        if(!TextUtils.isEmpty(mMiniAppInfo.url)){
            mWebView.loadUrl(mMiniAppInfo.url);
        }else{
            Toast.makeText(this, "加载小游戏失败", Toast.LENGTH_SHORT).show();
        }
    }
}
