/*
 * Dialog built from one fixed layout whose title, message, custom content and two buttons become
 * visible only when their setters are called. Each setter returns the dialog so calls can be
 * chained. A button click runs the caller's listener first and then closes the dialog unless
 * setDismissOnclick(false) was called.
 */
package com.ralmemex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmemex.android.R;

/**
 * 通用对话框：标题、内容（文字或自定义 View）、取消/确定按钮；默认点击按钮后关闭
 */
public class CustomDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMessage;
    private FrameLayout flContent;
    private boolean dismissOnClick = true;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ab_dialog_custom);
        tvTitle = (TextView) findViewById(R.id.ab_dialog_title);
        tvMessage = (TextView) findViewById(R.id.ab_dialog_message);
        flContent = (FrameLayout) findViewById(R.id.ab_dialog_content);
        // The width is four fifths of the screen, so a screen 1080 px wide gives 864 px; the
        // height follows the content.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CustomDialog setTitles(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /** @param gravity 如 Gravity.LEFT、Gravity.CENTER */
    public CustomDialog setMsgGravity(int gravity) {
        tvMessage.setGravity(gravity);
        return this;
    }

    public CustomDialog setView(View view) {
        // Replaces any view set earlier, so only one custom view is shown.
        flContent.removeAllViews();
        flContent.addView(view);
        flContent.setVisibility(View.VISIBLE);
        return this;
    }

    /** false 时点击按钮不关闭对话框，由调用方自行 dismiss */
    public CustomDialog setDismissOnclick(boolean dismiss) {
        dismissOnClick = dismiss;
        return this;
    }

    public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(R.id.ab_dialog_positive, text, listener);
        return this;
    }

    public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(R.id.ab_dialog_negative, text, listener);
        return this;
    }

    private void setButton(int id, String text, final View.OnClickListener listener) {
        // Each call installs a new click handler, so calling a button setter twice keeps only the
        // last listener.
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // dismissOnClick is read when the button is clicked, so setDismissOnclick works
                // whether it is called before or after the buttons are set.
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
    }
}
