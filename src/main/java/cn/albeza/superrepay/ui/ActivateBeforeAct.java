/*
 * Entry screen for activation that leads from a QR scan to the activation form. Pressing the
 * activate button requests storage and camera permissions. If they are granted, a scanner opens. A
 * scanned URL that carries an activation code is checked by the server, and on success ActivateAct
 * opens with the text the server returned. Request code 100 links the permission request, its two
 * annotated handlers and the scanner result read in onActivityResult. A local broadcast receiver
 * is registered in initView, finishes this screen when its action arrives and is unregistered in
 * onDestroy.
 */
package cn.albeza.superrepay.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.ActivateBean;
import cn.albeza.superrepay.utils.ApiUtil;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ABRegUtil;
import com.ralmemex.android.util.ScreenSwitch;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 激活引导界面
 */
public class ActivateBeforeAct extends BaseActivity {
    /**
     * Injected by ActivateBeforeAct_ViewBinding; used only in eventOnClick.
     */
    @BindView(R.id.titlebar)
    TitleBar titlebar;

    /**
     * Kept so that onDestroy unregisters the receiver from the same manager that registered it.
     */
    private LocalBroadcastManager broadcastManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_activate_before;
    }

    @Override
    public void initView() {
        //获取此Activity对应的本地广播管理器
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        //创建IntentFilter 然后再把这个Action添加到IntentFilter 中
        IntentFilter intentFilter = new IntentFilter();
        // Must equal the action compared in localReceiver, or the broadcast will not finish this
        // screen.
        intentFilter.addAction("cn.albeza.superrepay.regact");
        //注册本地广播监听器
        broadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void eventOnClick() {
        // The title bar's left button takes the same route to LoginAct as the back key, but
        // without calling finish() here.
        titlebar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenSwitch.clearTopActivity(mContext, LoginAct.class);
            }
        });
    }

    @OnClick({R.id.btn_activate})
    void activateClick() {
        // PermissionGen reports the outcome through onRequestPermissionsResult; it calls
        // doSomething if all three permissions are granted and doFailSomething otherwise. Both are
        // matched by request code 100.
        PermissionGen.needPermission(mContext,
                100,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"});
    }

    /**
     * 校验激活码
     */
    private void reqActivateHttp(String editActiveCode) {
        // Hidden again in both callbacks, so the dialog closes whether the request fails or
        // returns.
        showWaitDialog();
        // Base parameters come from ApiUtil; the scanned code is added under "activationCode".
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("activationCode",editActiveCode);

        OkHttpClientManager.postAsyn(ApiUtil.CHECKACTIVATIONCODE_URL, params, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception arg1) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                // The network_error string is a format string filled with the endpoint tag.
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.CHECKACTIVATIONCODE_TAG));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();

                try {
                    // Gson returns null for an empty response. The getStatus() call that follows
                    // then throws, and the catch below turns that into the exception_getdata
                    // toast.
                    ActivateBean getDate = new Gson().fromJson(response, ActivateBean.class);
                    // Status is compared as a string; a null status fails equals() and goes to the
                    // else branch.
                    if ("200".equals(getDate.getStatus())) {
                        // The inherited bundle carries the server's data text and a fixed title to
                        // ActivateAct.
                        bundle.putString("text", getDate.getData());
                        bundle.putString("title", getString(R.string.activate_title));
                        goActivity(ActivateAct.class,bundle);
                    } else {
                        showToast(getDate.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.CHECKACTIVATIONCODE_TAG));
                }
            }
        }, ApiUtil.FORGET_PWD_URL);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Returning true consumes the back key, so the default back handling is skipped after
        // finish().
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ScreenSwitch.clearTopActivity(mContext, LoginAct.class);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 通过annotation 处理已请求的权限
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Opens the scanner with request code 100, so its result reaches onActivityResult below.
        goActivityForResult(CaptureActivity.class, 100);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // Made non-cancelable so the dialog is closed only through one of its two buttons.
        final CustomDialog mCustomDialog = new CustomDialog(mContext);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setTitles(getString(R.string.permission_title));
        mCustomDialog.setMessage(getString(R.string.permission_denied));
        mCustomDialog.setPositiveButton(getString(R.string.permission_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system app-details page for the package name written here, where the
                // user can grant the denied permissions.
                intent.setData(Uri.fromParts("package", "cn.albeza.superrepay.oem.erepaycard", null));
                startActivity(intent);
            }
        }).setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
            // Empty handler: the negative button adds no action of its own.
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, PermissionGen would never call the annotated success and fail
        // methods.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras are read only for the scanner's request code with RESULT_OK, so a cancelled
        // scan does nothing.
        if (100 == requestCode && Activity.RESULT_OK == resultCode) {
            String activteCode = data.getStringExtra("codedContent");
            // The scanned text must look like an http or https URL; anything else gets the same
            // toast as a URL without a code.
            boolean flag1 = ABRegUtil.isRegiest(activteCode, "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?");//验证是否为Url格式
            if (flag1) {
                if (activteCode.contains("activationCode")) {
                    // Everything after the first '=' is taken as the code. For a scan ending in
                    // "?activationCode=AB12", indexOf finds that '=' and substring returns "AB12".
                    int index = activteCode.indexOf("=");
                    activteCode = activteCode.substring(index + 1); //截取url中的激活码
                    reqActivateHttp(activteCode);
                }else{
                    showToast(getString(R.string.please_input_right_activatecode));
                }
            } else {
                showToast(getString(R.string.please_input_right_activatecode));
            }
        }
    }

    /**
     * 本地广播接收
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Any other action reaching this receiver is ignored.
            if ("cn.albeza.superrepay.regact".equals(action)) {
                finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView.
        super.onDestroy();
        //销毁时取消注册本地广播接收器
        broadcastManager.unregisterReceiver(localReceiver);
    }
}
