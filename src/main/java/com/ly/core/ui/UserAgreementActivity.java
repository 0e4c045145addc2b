/*
 * Opens the web page activity with a fixed title and a URL read from a property, for either the
 * user agreement or the privacy policy; both public entry points go through one private launcher
 * that packs the TITLE and URL extras.
 */
package com.ly.core.ui;

import android.content.Context;
import android.content.Intent;

import com.ly.core.System;

/**
 * 用户协议与隐私政策页面，地址来自属性 APP_userAgreementUrl / APP_privacyPolicyUrl
 */
public class UserAgreementActivity extends WebViewActivity {

    public static void openUserAgreement(Context context) {
        open(context, "用户协议", System.getProperty("APP_userAgreementUrl"));
    }

    public static void openPrivacyPolicy(Context context) {
        open(context, "隐私政策", System.getProperty("APP_privacyPolicyUrl"));
    }

    private static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        // Needed because callers may pass a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
