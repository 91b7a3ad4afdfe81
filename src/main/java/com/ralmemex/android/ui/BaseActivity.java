/*
 * Base for activities that fixes the start-up order and offers shortcuts for starting other
 * activities, showing toasts and using one reusable wait dialog. Subclasses supply the layout id
 * and fill in initView and eventOnClick, which run after the views are bound and the launch extras
 * are read.
 */
package com.ralmemex.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.ralmemex.android.dialog.DialogHelper;

import butterknife.ButterKnife;

/**
 * Activity 基类：setContentView(getLayoutId()) -> 绑定控件 -> initView() -> eventOnClick()
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity mContext;
    /** 启动本页的 Intent 携带的参数 */
    protected Bundle bundle;
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife binds, because binding looks the views up in
        // it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        // Null when the launching Intent had no extras.
        bundle = getIntent().getExtras();
        initView();
        eventOnClick();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void eventOnClick();

    public View getViewById(int id) {
        return findViewById(id);
    }

    public void goActivity(Class<?> c) {
        goActivity(c, null);
    }

    public void goActivity(Class<?> c, Bundle b) {
        startActivity(intentOf(c, b));
    }

    public void goActivityForResult(Class<?> c, int requestCode) {
        goActivityForResult(c, null, requestCode);
    }

    public void goActivityForResult(Class<?> c, Bundle b, int requestCode) {
        startActivityForResult(intentOf(c, b), requestCode);
    }

    private Intent intentOf(Class<?> c, Bundle b) {
        Intent intent = new Intent(this, c);
        if (b != null) {
            intent.putExtras(b);
        }
        return intent;
    }

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void showWaitDialog() {
        if (waitDialog == null) {
            // Created on first use and reused by later calls.
            waitDialog = DialogHelper.getProgressDialog(this, "请稍候...");
        }
        // Skips showing while the activity is finishing, so no dialog window is attached to an
        // activity that is closing.
        if (!isFinishing()) {
            waitDialog.show();
        }
    }

    public void hideWaitDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
