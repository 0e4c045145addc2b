/*
 * Adapts SdkManager's static API to ISdkApi. Calls that need a Context supply one themselves: the
 * current Activity for the browser, and the application context for vibration, the clipboard and
 * the agreement pages. SdkManager's own callback interfaces are wrapped so that results reach the
 * bridge callbacks with the same values. setCheckSignature instead writes a static flag on
 * com.ly.core.System.
 */
package com.ly.core.bridge;

import android.app.Activity;

import com.ly.core.SdkManager;
import com.ly.core.System;
import com.ly.core.bridge.callback.ExitGameCallback;
import com.ly.core.bridge.callback.GetAntiAddictionInfoCallback;

public class SdkApiImpl implements ISdkApi {

    @Override
    public void setCheckSignature(boolean checkSignature) {
        // This is a static field, so the setting applies to everything that reads
        // System.sCheckSignature, not to this instance alone.
        System.sCheckSignature = checkSignature;
    }

    @Override
    public void init(Activity activity) {
        // Registers the Activity as SdkManager's main activity; init is the only method in this
        // class that sets it.
        SdkManager.setMainActivity(activity);
    }

    @Override
    public boolean checkAppInstalled(String packageName) {
        return SdkManager.checkAppInstalled(packageName);
    }

    @Override
    public void showToast(String text) {
        SdkManager.showToast(text);
    }

    @Override
    public boolean isExitGame() {
        return SdkManager.isExitGame();
    }

    @Override
    public void openExitGame(Activity activity, final ExitGameCallback exitGameCallback) {
        SdkManager.openExitGame(activity, new SdkManager.ExitGameCallback() {
            @Override
            public void onExitGame(boolean exitGame) {
                // The callback is invoked directly wherever SdkManager reports from; unlike
                // AdsApiImpl, nothing is re-posted through ThreadUtil.
                exitGameCallback.onExitGame(exitGame);
            }
        });
    }

    @Override
    public void doGetAntiAddictionInfo(Activity activity, final GetAntiAddictionInfoCallback getAntiAddictionInfoCallback) {
        SdkManager.doGetAntiAddictionInfo(activity, new SdkManager.GetAntiAddictionInfoCallback() {
            @Override
            public void onSuccess(String userId, int age) {
                // The user id and age are forwarded as received; a failure passes on only its int
                // code.
                getAntiAddictionInfoCallback.onSuccess(userId, age);
            }

            @Override
            public void onFailure(int code) {
                getAntiAddictionInfoCallback.onFailure(code);
            }
        });
    }

    @Override
    public boolean openSysWebBrowser(String url) {
        // SdkManager receives the current Activity, not the application context, for opening the
        // browser.
        return SdkManager.openSysWebBrowser(SdkManager.getCurrentActivity(), url);
    }

    @Override
    public boolean hasVibrator() {
        return SdkManager.hasVibrator(SdkManager.getApplicationContext());
    }

    @Override
    public void vibrate(int duration, int amplitude) {
        SdkManager.vibrate(SdkManager.getApplicationContext(), duration, amplitude);
    }

    @Override
    public void cancelVibrate() {
        SdkManager.cancelVibrate(SdkManager.getApplicationContext());
    }

    @Override
    public boolean copyToClipboard(String text) {
        return SdkManager.copyToClipboard(SdkManager.getApplicationContext(), text);
    }

    @Override
    public void openUserAgreement() {
        // 1: user agreement page
        SdkManager.openUI(SdkManager.getApplicationContext(), 1);
    }

    @Override
    public void openPrivacyPolicy() {
        // 2: privacy policy page
        SdkManager.openUI(SdkManager.getApplicationContext(), 2);
    }

    @Override
    public boolean isAgreeUserAgreement() {
        return SdkManager.isAgreeUserAgreement();
    }

    @Override
    public void setUserAgreement(boolean agree) {
        SdkManager.setUserAgreement(agree);
    }
}
