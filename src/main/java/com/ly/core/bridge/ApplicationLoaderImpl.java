/*
 * Relays Application lifecycle events, from attachBaseContext through memory trims and
 * configuration changes, to the static methods of the same names in ApplicationLoader, passing the
 * Application and each argument unchanged; the class keeps no fields.
 */
package com.ly.core.bridge;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ly.core.ApplicationLoader;

public class ApplicationLoaderImpl implements IApplicationLoader {
    @Override
    public void attachBaseContext(Application application, Context base) {
        ApplicationLoader.attachBaseContext(application, base);
    }

    @Override
    public void onCreate(Application application) {
        ApplicationLoader.onCreate(application);
    }

    @Override
    public void onLowMemory(Application application) {
        ApplicationLoader.onLowMemory(application);
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        // The trim level goes through as the raw int, with no filtering by level.
        ApplicationLoader.onTrimMemory(application, level);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        ApplicationLoader.onConfigurationChanged(application, newConfig);
    }
}
