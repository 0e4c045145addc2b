/*
 * Sets up a WebView for full-page H5 games, with hardware layering, a wide viewport, JavaScript,
 * and DOM and database storage turned on. It exposes H5Bridge to pages as the global object
 * "lyh5env". Through it, a page can read device details from com.ly.core.System and app details
 * from the hosting MiniAppActivity. It can also show toasts and open another mini-game through
 * MiniApp. It must be built with a MiniAppActivity as its context.
 */
package com.ly.core.miniapp;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ly.core.utils.ThreadUtil;

import org.json.JSONObject;

public class MiniAppWebView extends WebView
{
    int screenWidth = 0;
    int screenHeight = 0;

    MiniAppActivity mMiniAppActivity;

    public MiniAppWebView(Context context)
    {
        super(context);

        // The cast throws ClassCastException for any other context, so this view can only be
        // created by MiniAppActivity.
        mMiniAppActivity = (MiniAppActivity)context;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        // Remote debugging of page content follows System.isDebug; the call exists only from API
        // 19 on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WebView.setWebContentsDebuggingEnabled(com.ly.core.System.isDebug());
        }

        WebSettings settings = this.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes the WebView fetch resources from the network instead of its HTTP
        // cache. DOM storage and the database stay enabled, so storage kept by the page itself
        // still works.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        // Pages reach the bridge as window.lyh5env. Only methods marked @JavascriptInterface are
        // visible to them.
        this.addJavascriptInterface(new H5Bridge(),"lyh5env");
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * The WebView calls these methods on its own background thread, not the UI thread. Methods
     * that touch UI therefore post their work through ThreadUtil.runOnUiThread.
     */
    public class H5Bridge{

        @JavascriptInterface
        public void init(){

        }

        @JavascriptInterface
        public String getDeviceId(){
            return com.ly.core.System.getDeviceId();
        }

        @JavascriptInterface
        public String getWifiMac(){
            return com.ly.core.System.getWifiMac();
        }

        @JavascriptInterface
        public String getModel(){
           return com.ly.core.System.getModel();
        }

        @JavascriptInterface
        public int getOSVersion(){
            return com.ly.core.System.getOSVersion();
        }

        @JavascriptInterface
        public String getAppid(){
            return mMiniAppActivity.mMiniAppInfo.appId;
        }

        @JavascriptInterface
        public String getAppName(){
            return mMiniAppActivity.mMiniAppInfo.appName;
        }

        @JavascriptInterface
        public String getVersion(){
            return mMiniAppActivity.mMiniAppInfo.version;
        }

        @JavascriptInterface
        public void showToast(final String text){
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mMiniAppActivity, text, Toast.LENGTH_SHORT).show();
                }
            });

        }

        @JavascriptInterface
        public void navigateToMiniProgram(final String param){
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jso = new JSONObject(param);
                        String appid = jso.getString("appId");
                        MiniApp.getInstance().openMiniApp(mMiniAppActivity, appid);
                    }catch (Throwable e){
                        Toast.makeText(mMiniAppActivity, "打开小游戏失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @JavascriptInterface
        public boolean isAdReady(String adId){
            return false;
        }

        @JavascriptInterface
        public void openAd(String adId){

        }

        @JavascriptInterface
        public void closeAd(String adId){

        }

        @JavascriptInterface
        public void closeAllBannerAd(){

        }

        @JavascriptInterface
        public boolean isBadWord(){
            return false;
        }
        
    }
}
