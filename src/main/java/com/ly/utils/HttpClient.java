/*
 * Wraps OkHttp for blocking GET and POST calls that return an HttpResponse instead of throwing.
 * Async variants run each call on a new thread and hand the result to the callback through
 * ThreadUtil.runOnUiThread. Timeouts from HttpOptions are fixed when the constructor builds the
 * OkHttp client, while headers are read from the same options on every request. urlJoint builds
 * query strings for GET, and POST bodies are plain text, form fields or JSON.
 */
package com.ly.utils;

import com.ly.core.utils.ThreadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {

    /**
     * Built once by init; changing timeouts later on the options returned by Options() has no
     * effect on it.
     */
    private OkHttpClient m_okHttpClient = null;

    private HttpOptions m_options = null;

    public static String urlJoint(final String url, final Map<String, String> params, boolean isEncode) {
        String result = url;
        if (params != null) {
            boolean isFirst = true;
            StringBuilder sb = new StringBuilder(url);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (isFirst && !url.contains("?")) {
                    isFirst = false;
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(entry.getKey());
                sb.append("=");
                if (!isEncode) {
                    sb.append(entry.getValue());
                }else
                    try {
                        sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
            }
            result = sb.toString();
        }
        return result;
    }

    public HttpClient(){
        m_options = new HttpOptions();
        init();
    }

    public HttpClient(HttpOptions options){
        m_options = options;
        init();
    }

    private void init() {
        // All three timeouts are in seconds, 60 each with default HttpOptions.
        m_okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(m_options.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(m_options.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(m_options.writeTimeout,TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the live options object; header changes made through it apply to the next request.
     */
    public HttpOptions Options(){
        return m_options;
    }

    /*
    同步请求
     */
    public HttpResponse get(String url) {
        // No parameters and no encoding, so the URL is used as given; the two-argument form below
        // encodes values.
        return get(url, null, false);
    }
    public HttpResponse get(String url, Map<String,String> params) {
        return get(url, params, true);
    }
    public HttpResponse get(String url,Map<String,String> params,boolean isEncode){
        url = urlJoint(url, params, isEncode);
        // The request is built outside the try, so an invalid URL or header makes the call throw
        // to the caller instead of returning a response.
        Request request = new Request.Builder().url(url).headers(Headers.of(m_options.getHeaders())).get().build();
        HttpResponse res = new HttpResponse();
        try {
            // execute blocks the calling thread until the response arrives or a timeout hits. Any
            // failure is printed and the partly filled res is returned, so callers must check it
            // themselves.
            Response response = m_okHttpClient.newCall(request).execute();
            res.setCode(response.code());
            res.setMessage(response.message());
            res.setBody(response.body().string());
            // Duration is the gap in milliseconds between OkHttp's timestamps for sending the
            // request and receiving the response headers.
            res.setDuration(response.receivedResponseAtMillis()-response.sentRequestAtMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /*
    异步请求
     */
    public interface HttpCallback {
        void onRequestFinish(final HttpResponse httpResp);
    }
    /**
     * Starts a new thread per call. That worker is never the recorded UI thread, so the callback
     * is posted to the main looper and runs there, even when the request failed.
     */
    public void getAsync(final String url,final HttpCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = get(url);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }
    public void getAsync(final String url,final Map<String,String> params,final HttpCallback callback){
        // Parameters are joined and encoded here, so the get called later sees a complete URL and
        // no map.
        getAsync(urlJoint(url, params, true), callback);
    }
    public void getAsync(final String url,final Map<String,String> params,final boolean isEncode,final HttpCallback callback){
        getAsync(urlJoint(url, params, isEncode), callback);
    }

    /*
    普通Post请求
     */
    public HttpResponse post(String url, String string) {
        // Sends the string as a text/plain UTF-8 body.
        return post(url, RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), string));
    }
    public void postAsync(final String url, final String param, final HttpCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = post(url,param);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    /*
    表单Post请求
     */
    public HttpResponse postForm(String url, Map<String,String> params) {
        // A null map sends an empty form, and a null value is sent as an empty string; FormBody
        // handles the form encoding.
        if(params == null)
            params = new HashMap<String,String>();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet() ) {
            builder.add(entry.getKey(), entry.getValue()==null?"":entry.getValue());
        }
        RequestBody body = builder.build();
        return post(url, body);
    }
    public void postFormAsync(final String url, final Map<String,String> param, final HttpCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postForm(url,param);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    /*
    Json Post请求
     */
    public HttpResponse postJson(String url, String jsonStr){
        return post(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr));
    }

    public HttpResponse postJson(String url, Map<String, String> jsonMap){
        // Each map value becomes a JSON string, giving a flat object such as {"a":"1"}.
        final String jsonInString = new JSONObject(jsonMap).toString();
        return postJson(url, jsonInString);
    }
    public void postJsonAsync(final String url, final String param, final HttpCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postJson(url,param);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    public void postJsonAsync(final String url, final Map<String, String> param, final HttpCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postJson(url,param);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    /**
     * Handles the response the same way as get(), a failure included: it is logged, and the
     * returned object then holds only the fields set before it.
     */
    private HttpResponse post(String url,RequestBody body){
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(m_options.getHeaders()))
                .post(body)
                .build();
        HttpResponse res = new HttpResponse();
        try {
            Response response = m_okHttpClient.newCall(request).execute();
            res.setCode(response.code());
            res.setMessage(response.message());
            res.setBody(response.body().string());
            res.setDuration(response.receivedResponseAtMillis()-response.sentRequestAtMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


}
