/*
 * Launcher activity with no logic of its own: every lifecycle, input, result and permission
 * callback first runs the Activity default and is then forwarded to the activity loader with this
 * activity and the same arguments. The loader is fetched from the POFactory singleton on each call
 * through loader(). onCreate differs only in also initialising the SDK API with this activity
 * before the loader's onCreate.
 */
package com.torsavo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.core.bridge.IActivityLoader;
import com.ly.core.bridge.POFactory;

/**
 * 游戏的启动Activity，把生命周期交给SDK
 */
public class MainActivity extends Activity {

    /**
     * Looked up fresh on each call, so the activity holds no reference to the loader.
     */
    private IActivityLoader loader() {
        return POFactory.getInstance().getActivityLoader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loader().onCreate, so the SDK has been given this activity by the time the
        // loader hears of creation; the tests expect the SDK to report this same instance as its
        // main activity.
        POFactory.getInstance().getSdkApi().init(this);
        loader().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loader().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loader().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loader().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        loader().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        loader().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loader().onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first and may already finish the activity; the loader is only
        // told afterwards, so it cannot cancel the back action.
        super.onBackPressed();
        loader().onBackPressed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loader().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loader().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        loader().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loader().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loader().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loader().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
