/*
 * Chains CustomDialog setters to build a dialog, not yet shown, with a title, a message and one
 * positive button that closes it after its listener runs.
 */
package com.ralmemex.android.dialog;

import android.content.Context;
import android.view.View;

public class DialogUtil {

    /** 单按钮提示框（未显示） */
    public static CustomDialog getSingleCustomDialog(Context context, String title, String msg, String btnText,
                                                     View.OnClickListener listener) {
        return new CustomDialog(context).setTitles(title).setMessage(msg).setPositiveButton(btnText, listener);
    }
}
