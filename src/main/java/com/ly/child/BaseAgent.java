/*
 * Common base for every plugin agent: a name, a required init, a multi-process flag, permission
 * checks and no-op lifecycle hooks. The permission checks take the lists from
 * getNecessaryPermissionList and getOptionalPermissionList, which are inherited from
 * BaseAgentWrapper. Each permission is tested against the Application that PluginUtil returns.
 */
package com.ly.child;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.ly.core.base.BaseAgentWrapper;

import java.util.List;

/**
 * 插件Agent基类，生命周期回调默认为空，由插件按需覆盖
 */
public abstract class BaseAgent extends BaseAgentWrapper {

    /**
     * 插件名称，按名称查找时忽略大小写
     */
    public abstract String getAgentName();

    /**
     * Redeclared abstract, so every concrete agent must supply its own init.
     */
    @Override
    public abstract void init(Activity activity);

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isSupportMultipleProcess() {
        return false;
    }

    /**
     * 必要权限是否全部已授予
     */
    public boolean checkNecessaryPermission() {
        return checkPermissions(getNecessaryPermissionList());
    }

    /**
     * 可选权限是否全部已授予
     */
    public boolean checkOptionalPermission() {
        return checkPermissions(getOptionalPermissionList());
    }

    /**
     * A null list counts as all granted, and an empty list also returns true because the loop
     * never runs. The loop stops at the first permission that is not granted, and it checks
     * against the Application context rather than an Activity, so it can run without a foreground
     * screen.
     */
    private static boolean checkPermissions(List<String> permissionList) {
        if (permissionList == null) {
            return true;
        }
        for (String permission : permissionList) {
            if (ActivityCompat.checkSelfPermission(PluginUtil.getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void applicationAttachBaseContext(Application application, Context context) {}

    public void applicationOnCreate(Application application) {}

    public void onCreate(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onDestroy(Activity activity) {}

    public void onStart(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onStop(Activity activity) {}

    public void onNewIntent(Activity activity, Intent intent) {}

    public void onBackPressed(Activity activity) {}

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {}

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {}

    public void onSaveInstanceState(Activity activity, Bundle outState) {}

    public void onBecameBackground() {}

    public void onBecameForeground() {}
}
