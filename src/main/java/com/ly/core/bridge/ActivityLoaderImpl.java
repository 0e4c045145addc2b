/*
 * Relays activity lifecycle and result events to the static ActivityLoader. Each method hands the
 * Activity and its other arguments, unchanged, to the static method of the same name, and the
 * class keeps no fields, so the single instance POFactory creates can serve any number of
 * activities.
 */
package com.ly.core.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.core.ActivityLoader;

/**
 * Holding no state, this class behaves the same whichever instance is used; replacing it through
 * POFactory.setActivityLoader changes dispatch only if the replacement subclass overrides these
 * methods.
 */
public class ActivityLoaderImpl implements IActivityLoader {
    @Override
    public void onCreate(Activity activity) {
        ActivityLoader.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        ActivityLoader.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ActivityLoader.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        ActivityLoader.onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ActivityLoader.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        ActivityLoader.onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ActivityLoader.onStop(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        ActivityLoader.onNewIntent(activity, intent);
    }

    @Override
    public void onBackPressed(Activity activity) {
        ActivityLoader.onBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request and result codes and the data Intent, which the platform may deliver as
        // null, go through untouched, so matching a result to its request is left to
        // ActivityLoader.
        ActivityLoader.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ActivityLoader.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        ActivityLoader.onRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        ActivityLoader.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        ActivityLoader.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays are the same references received, so they still
        // line up index by index as delivered.
        ActivityLoader.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
