/*
 * Application callbacks that a game's Application forwards, each with the application.
 * attachBaseContext also passes the base context and runs before onCreate.
 */
package com.ly.core.bridge;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏Application需要转发的回调
 */
public interface IApplicationLoader {
    void attachBaseContext(Application application, Context base);

    void onCreate(Application application);

    void onLowMemory(Application application);

    void onTrimMemory(Application application, int level);

    void onConfigurationChanged(Application application, Configuration newConfig);
}
