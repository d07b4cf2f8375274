package com.evvenix.support.component.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * A screen's waiting dialog: a spinner with an optional message. Back cancels it; a tap outside
 * does not.
 */
public class LoadingProgressUtil {
    private final ProgressDialog mDialog;

    public LoadingProgressUtil(Activity activity) {
        mDialog = new ProgressDialog(activity);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        show(null);
    }

    public void show(String message) {
        mDialog.setMessage(message);
        mDialog.show();
    }

    public void hide() {
        mDialog.dismiss();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
    }
}
