/*
 * Forwards each application lifecycle callback, after calling super, to the application loader
 * from the POFactory singleton, passing this Application and the callback's own arguments. The
 * factory is asked for the loader on every call rather than keeping it in a field.
 */
package com.torsavo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ly.core.bridge.POFactory;

/**
 * 游戏的Application，把回调交给SDK
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the loader receives the base context before
        // any other callback reaches it.
        POFactory.getInstance().getApplicationLoader().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        POFactory.getInstance().getApplicationLoader().onCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        POFactory.getInstance().getApplicationLoader().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        POFactory.getInstance().getApplicationLoader().onTrimMemory(this, level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        POFactory.getInstance().getApplicationLoader().onConfigurationChanged(this, newConfig);
    }
}
