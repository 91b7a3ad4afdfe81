/*
 * Builds a ProgressDialog with the given message but does not show it; touches outside don't close
 * it, and callers show and dismiss it.
 */
package com.ralmemex.android.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogHelper {

    /** 等待框：不随点击外部消失 */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
