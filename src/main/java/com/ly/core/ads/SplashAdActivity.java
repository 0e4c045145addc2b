/*
 * Gives a plugin's splash ad a real activity to run in. The launcher registers a SplashAdParam in
 * a static map keyed by id, and onCreate removes it using the id from the intent and passes this
 * activity to its callback.
 */
package com.ly.core.ads;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告使用的Activity，创建后交给 SplashAdParam 中的回调
 */
public class SplashAdActivity extends Activity {
    public static final String SPLASH_ID = "splashId";

    /**
     * Every access to this map locks on the map itself, so params can be registered from any
     * thread while the UI thread removes them.
     */
    private static Map<Integer, SplashAdParam> sSplashAdParamMap = new HashMap<>();

    public static void addSplashAdParam(SplashAdParam param) {
        synchronized (sSplashAdParamMap) {
            sSplashAdParamMap.put(param.getId(), param);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashAdParam param;
        synchronized (sSplashAdParamMap) {
            param = sSplashAdParamMap.remove(getIntent().getIntExtra(SPLASH_ID, 0));
        }
        // A missing extra reads as id 0. An unknown id, or a param without a callback, finishes
        // the activity at once. Because the entry is removed on first use, a recreated activity
        // with the same intent finds nothing and finishes.
        if (param == null || param.splashCallback == null) {
            finish();
            return;
        }
        param.splashCallback.onCreated(this);
    }
}
