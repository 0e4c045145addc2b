/*
 * Static bridge between the native game layer and the Java SDK. Native code calls these methods
 * through JNI, and Java sends results back through the native methods declared here. Outgoing
 * calls go to SdkManager. Most of them fetch the current Activity first: when there is none, void
 * methods do nothing and boolean ones return false, so no native callback fires in that case.
 * Asynchronous outcomes such as the exit choice, the anti-addiction query result and the market
 * return arrive in anonymous SdkManager callbacks, which pass them straight to the matching native
 * method.
 */
package com.ly.core.jni;

import android.app.Activity;
import android.content.Context;

import com.ly.core.ActivityLoader;
import com.ly.core.SdkManager;

/**
 * SDK基础模块，提供一些通用的功能
 */
public class JSdk {

    public static Context getApplication() {
        return SdkManager.getApplication();
    }

    public static Context getApplicationContext() {
        // Uses the same Context that getApplication() returns and asks it for its
        // application-level context.
        return getApplication().getApplicationContext();
    }

    /**
     * 获取可写路径
     */
    public static String getWritablePath() {
        // The path is the app's internal files directory, turned into an absolute string; Android
        // needs no storage permission for it.
        return getApplication().getFilesDir().getAbsolutePath();
    }

    /**
     * 移除闪屏
     */
    public static void removeSplashScreen() {
        ActivityLoader.removeSplashScreen();
    }

    /**
     * 原生方法，初始化JNI层
     */
    public static native void nativeInit(int errCode);
    /**
     * 原生方法，JNI层更新
     */
    public static native void nativeUpdate();
    /**
     * 原生方法，设置是否启用闪屏
     */
    public static native void nativeSetSplashScreen(boolean enable);
    /**
     * 原生方法，闪屏完成
     */
    public static native void nativeOnSplashScreenFinish();
    /**
     * 原生方法，JNI层处理游戏回到前台
     */
    public static native void nativeOnBecameForeground();
    /**
     * 原生方法，JNI层处理游戏进入后台
     */
    public static native void nativeOnBecameBackground();
    /**
     * 原生方法，JNI层处理游戏是否同意用户协议
     */
    public static native void nativeSetUserAgreement(boolean agree);
    /**
     * 原生方法，JNI层处理游戏是否已经同意用户协议
     */
    public static native boolean nativeIsAgreeUserAgreement();

    /**
     * 显示提示信息
     */
    public static void showToast(String msg) {
        SdkManager.showToast(msg);
    }

    /**
     * 是否支持更多游戏
     */
    public static boolean isMoreGame() {
        return SdkManager.isMoreGame();
    }

    /**
     * 打开更多游戏
     */
    public static void openMoreGame() {
        SdkManager.openMoreGame();
    }

    /**
     * 是否支持退出游戏
     */
    public static boolean isExitGame() {
        return SdkManager.isExitGame();
    }

    /**
     * 原生方法，退出游戏回调
     */
    public static native void nativeOnExitGame(boolean exit);

    /**
     * 打开退出游戏
     */
    public static void openExitGame() {
        // The anonymous callback passes the user's exit choice unchanged to nativeOnExitGame,
        // which is the only way native code learns the outcome.
        SdkManager.openExitGame(SdkManager.getCurrentActivity(), new SdkManager.ExitGameCallback() {
            @Override
            public void onExitGame(boolean exit) {
                nativeOnExitGame(exit);
            }
        });
    }

    /**
     * 原生方法，获取实名信息结果
     */
    public static native void nativeGetAntiAddictionInfoResult(int code, String openId, int type);

    /**
     * 实名认证查询用户信息
     */
    public static void doGetAntiAddictionInfo() {
        Activity activity = SdkManager.getCurrentActivity();
        // With no current Activity the query is skipped and nativeGetAntiAddictionInfoResult is
        // never called for this request.
        if (activity == null) {
            return;
        }

        SdkManager.doGetAntiAddictionInfo(activity, new SdkManager.GetAntiAddictionInfoCallback() {
            @Override
            public void onSuccess(String openId, int type) {
                // 1 表示查询成功
                nativeGetAntiAddictionInfoResult(1, openId, type);
            }

            @Override
            public void onFailure(int errCode) {
                // Failure uses the same native entry with the SDK's error code, an empty openId
                // and type -1, while success always passes code 1 with the real openId and type.
                nativeGetAntiAddictionInfoResult(errCode, "", -1);
            }
        });
    }

    /**
     * 显示应用信息
     */
    public static void showAppInfo() {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return;
        }

        SdkManager.showAppInfo(activity);
    }

    /**
     * 检测是否可以跳转应用市场
     * @param marketType 应用市场类型
     */
    public static boolean checkJumpMarket(int marketType) {
        return SdkManager.checkJumpMarket(marketType);
    }

    /**
     * 原生方法，应用市场跳转返回事件
     */
    public static native void nativeOnJumpMarketReturn(boolean hasReview);

    /**
     * 跳转应用市场
     * @param marketType 应用市场类型
     * @param packageName 包名
     * @param useReview 是否使用应用市场的应用评分功能
     * @return 是否成功调用
     */
    public static boolean jumpMarket(int marketType, String packageName, boolean useReview) {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return false;
        }

        // On return from the market, hasReview is always reported as true, whatever useReview was;
        // the boolean returned here is SdkManager's answer to starting the jump.
        return SdkManager.jumpMarket(activity, new SdkManager.JumpMarketCallback() {
            @Override
            public void onJumpReturn() {
                nativeOnJumpMarketReturn(true);
            }
        }, marketType, packageName, useReview);
    }

    /**
     * 检测是否应该拉模拟器
     */
    public static boolean checkJumpVirtualBox() {
        return SdkManager.checkJumpVirtualBox();
    }

    /**
     * 拉模拟器
     */
    public static boolean jumpVirtualBox(String packageName, String channel, String openId, String gameId) {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        // A null callback is passed, so unlike jumpMarket no native notification follows when the
        // user comes back.
        return SdkManager.jumpVirtualBox(activity, packageName, channel, openId, gameId, null);
    }

    /**
     * 原生方法，打开小程序回调
     */
    public static native void nativeOnOpenMiniAppReturn(boolean success);

    /**
     * 判断小程序是否存在
     */
    public static boolean isOpenMiniApp(int type) {
        return SdkManager.isOpenMiniApp(type);
    }

    /**
     * 打开小程序
     * @param type 小程序类型
     * @param path 小程序路径
     */
    public static boolean openMiniApp(int type, String path) {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return false;
        }

        return SdkManager.openMiniApp(activity, type, path);
    }

    /**
     * 下载 APP
     */
    public static boolean downApp(String url, String fileName, String fileHash, String hashType,
                                  boolean wifiDown, boolean needCanDown) {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return false;
        }

        return SdkManager.downApp(activity, url, fileName, fileHash, hashType, wifiDown, needCanDown);
    }

    /***
     * 打开UI界面
     * @param uiIndex 界面索引
     */
    public static void openUI(int uiIndex) {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return;
        }

        SdkManager.openUI(activity, uiIndex);
    }

    /***
     * 通知SDK用户协议变化
     * @param agree 是否同意
     */
    public static void onUserAgreementChanged(boolean agree) {
        Activity activity = SdkManager.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Only SdkManager is told here; nothing in this method calls nativeSetUserAgreement, so
        // the native agreement flag is updated separately.
        SdkManager.onUserAgreementChanged(activity, agree);
    }
}
