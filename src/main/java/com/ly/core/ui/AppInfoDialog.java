/*
 * An AlertDialog that shows one message and a single close button; its null listener means the
 * click only dismisses the dialog.
 */
package com.ly.core.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 显示应用信息的对话框
 */
public class AppInfoDialog extends AlertDialog {

    public AppInfoDialog(Activity activity, String message) {
        super(activity);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "关闭", (DialogInterface.OnClickListener) null);
    }
}
