/*
 * General SDK functions exposed to a Java game: a signature-check switch and init on an activity,
 * exit and real-name flows that report through callbacks, small device helpers for toasts, the
 * browser, vibration and the clipboard, and user-agreement and privacy screens with a stored
 * agreement flag.
 */
package com.ly.core.bridge;

import android.app.Activity;

import com.ly.core.bridge.callback.ExitGameCallback;
import com.ly.core.bridge.callback.GetAntiAddictionInfoCallback;

/**
 * 提供给Java游戏的SDK功能
 */
public interface ISdkApi {
    void setCheckSignature(boolean checkSignature);

    void init(Activity activity);

    boolean checkAppInstalled(String packageName);

    void showToast(String text);

    boolean isExitGame();

    void openExitGame(Activity activity, ExitGameCallback exitGameCallback);

    void doGetAntiAddictionInfo(Activity activity, GetAntiAddictionInfoCallback getAntiAddictionInfoCallback);

    boolean openSysWebBrowser(String url);

    boolean hasVibrator();

    void vibrate(int duration, int amplitude);

    void cancelVibrate();

    boolean copyToClipboard(String text);

    void openUserAgreement();

    void openPrivacyPolicy();

    boolean isAgreeUserAgreement();

    void setUserAgreement(boolean agree);
}
