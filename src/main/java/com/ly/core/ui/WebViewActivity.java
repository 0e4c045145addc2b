/*
 * Shows one web page in a full-screen activity. onCreate reads the title and URL extras, sets up
 * the WebView with JavaScript on, and loads the URL, or closes the activity if the URL is missing.
 * The client field shows or hides the loading view as pages start, finish or fail, and it hands
 * non-web links to other apps. The back key walks back through the page history before it closes
 * the activity.
 */
package com.ly.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ly.core.utils.ToastUtil;
import com.torsavo.R;

/**
 * 在页面上进行webview展示
 */
public class WebViewActivity extends Activity {
    private WebView mWebView;
    private TextView mTitle;
    private View mProgressBar;
    /**
     * Intent extra keys; callers put the page title and the address under these before they start
     * the activity.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ly_webview);

        mTitle = findViewById(R.id.ly_webview_title);
        mProgressBar = findViewById(R.id.ly_webview_loading);

        findViewById(R.id.ly_webview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.this.finish();
            }
        });

        mWebView = findViewById(R.id.ly_webview_webview);
        // webViewClient is an instance field initializer, so it already exists here even though it
        // is declared below onCreate.
        mWebView.setWebViewClient(webViewClient);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        String url = intent.getStringExtra(URL);

        // An empty or absent title leaves whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        // With no address there is nothing to show, so the activity shows a toast and closes at
        // once.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            ToastUtil.show("地址不存在");
            finish();
        }

     }

    private WebViewClient webViewClient = new WebViewClient() {
        private int isOnError = 0;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            isOnError = 0;
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With the component and selector cleared, the intent resolves only through
                    // its data and its browsable category.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    // True tells the WebView not to load the link itself; if no app accepts it,
                    // the exception path returns false and the WebView tries the link.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isOnError = 1;
            // Hides the loading view on an error, as onPageFinished does.
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves through the WebView history first and closes the activity only on the
            // first page; the key is consumed either way.
            if (mWebView.canGoBack()) {
                //返回上一页面
                mWebView.goBack();
            } else {
                //退出网页
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
