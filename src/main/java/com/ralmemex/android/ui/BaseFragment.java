/*
 * Base for fragments that inflates and binds the layout, reads the arguments, and then calls the
 * subclass setup hooks. A receiver registered only between onResume and onPause reports
 * connectivity changes as an ABAppUtil network type. mContext, set in onAttach, is the host
 * activity and serves as the context for intents, toasts, the receiver and the wait dialog.
 */
package com.ralmemex.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralmemex.android.dialog.DialogHelper;
import com.ralmemex.android.util.ABAppUtil;

import butterknife.ButterKnife;

/**
 * Fragment 基类：inflate(getLayoutId()) -> 绑定控件 -> initView() -> eventOnClick()；
 * 可见期间网络变化时回调 onNetChange
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mContext;
    protected Bundle bundle;
    private ProgressDialog waitDialog;

    /**
     * Turns each connectivity broadcast into the -1 or TYPE_* code from ABAppUtil before calling
     * onNetChange.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetChange(ABAppUtil.getNetWorkStatus(context));
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity, kept for calls that need a Context; null until the fragment is
        // attached.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the fragment manager adds the returned view to the container.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // Null when the fragment was created without arguments.
        bundle = getArguments();
        initView();
        eventOnClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause so each registration is matched; unregistering
        // a receiver that is not registered throws.
        mContext.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.unregisterReceiver(netReceiver);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void eventOnClick();

    /** @param netType 网络类型，见 ABAppUtil.getNetWorkStatus */
    public abstract void onNetChange(int netType);

    public void goActivity(Class<?> c) {
        goActivity(c, null);
    }

    public void goActivity(Class<?> c, Bundle b) {
        Intent intent = new Intent(mContext, c);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    public void showToast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    public void showWaitDialog() {
        if (waitDialog == null) {
            // Created on first use with the host activity as its context and reused afterwards.
            waitDialog = DialogHelper.getProgressDialog(mContext, "请稍候...");
        }
        waitDialog.show();
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
