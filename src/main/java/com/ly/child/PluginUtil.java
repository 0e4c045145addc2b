/*
 * Helpers that plugins call into the core with: the application from SdkManager, a full-screen ad
 * overlay inside an activity's content view, and a splash launch that hands the new activity to a
 * callback through an id kept in a static map.
 */
package com.ly.child;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ly.child.ads.SplashCallback;
import com.ly.core.SdkManager;
import com.ly.core.ads.SplashAdActivity;
import com.ly.core.ads.SplashAdParam;

/**
 * 插件使用的工具方法
 */
public class PluginUtil {

    public interface UserAgreementListener {
        void onResult(Context context, boolean isAgree);
    }

    public static Application getApplication() {
        return SdkManager.getApplication();
    }

    /**
     * 覆盖在Activity内容之上的广告容器，每个Activity只创建一次
     */
    public static FrameLayout getAdContainer(Activity activity) {
        // android.R.id.content is the activity's content root; the lookup by id means repeated
        // calls reuse the same container view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout adContainer = content.findViewById(com.torsavo.R.id.ly_ad_container);
        if (adContainer == null) {
            adContainer = new FrameLayout(activity);
            adContainer.setId(com.torsavo.R.id.ly_ad_container);
            // It is added as the last child and set to MATCH_PARENT, so it draws above the
            // existing content and covers all of it.
            content.addView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return adContainer;
    }

    /**
     * 启动开屏广告Activity，创建后交给回调
     */
    public static void createSplashActivity(Context context, SplashCallback callback) {
        // The callback cannot travel inside an Intent, so it is parked in SplashAdActivity's
        // static map and only its id goes into the extra.
        SplashAdParam param = new SplashAdParam(callback);
        SplashAdActivity.addSplashAdParam(param);
        Intent intent = new Intent(context, SplashAdActivity.class);
        intent.putExtra(SplashAdActivity.SPLASH_ID, param.getId());
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
