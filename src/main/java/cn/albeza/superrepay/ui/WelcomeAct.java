/*
 * Start-up screen. initView sends a request for shared parameters with empty callbacks, then asks
 * for storage read and write permissions under request code 100. The system's answer goes through
 * onRequestPermissionsResult to PermissionGen, which calls the method annotated with the matching
 * success or fail code. Success opens the login screen after one second. Failure shows a
 * non-cancellable dialog that leads either to the app's settings page or to closing the screen.
 */
package cn.albeza.superrepay.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.utils.NetUtil;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.ui.BaseActivity;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 功能描述：启动页
 */

public class WelcomeAct extends BaseActivity {

    @BindView(R.id.main_layout)
    ConstraintLayout constraintLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        //请求公共参数
        reqPub();
        //申请权限
        setPermission();
    }

    @Override
    public void eventOnClick() {

    }

    /**
     * 开启读写权限
     */
    private void setPermission() {
        // Code 100 must match the requestCode in both annotated callbacks below, or neither of
        // them is called.
        PermissionGen.needPermission(mContext, 100, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });

    }

    /**
     * 公共参数请求
     */
    private void reqPub() {
        // The callbacks are empty, so navigation does not wait for this request and depends only
        // on the permission outcome.
        NetUtil.getInstance().reqPubHttp(new NetUtil.NetCallback<String>() {
            @Override
            public void onError(String title, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        }, mContext);
    }

    /**
     * 权限申请成功回调，延时跳转登录页
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Posting on the layout runs the jump 1000 ms later on the main thread. finish removes the
        // welcome screen from the back stack.
        constraintLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                goActivity(LoginAct.class);
                finish();
            }
        },1000);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        CustomDialog mCustomDialog = new CustomDialog(mContext);
        // The dialog cannot be cancelled, so the user must press one of its two buttons.
        mCustomDialog.setCancelable(false);
        mCustomDialog.setTitles(getString(R.string.permission_title));
        mCustomDialog.setMessage(getString(R.string.permission_denied));
        mCustomDialog.setPositiveButton(getString(R.string.permission_setting), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到系统设置权限页面，或者直接关闭页面，不让他继续访问
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system app-details settings page for the package named here, then
                // finishes this screen.
                intent.setData(Uri.fromParts("package", "cn.albeza.superrepay.oem.erepaycard", null));
                startActivity(intent);
                finish();
            }
        }).setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the welcome screen without going on to login.
                finish();
            }
        }).show();
    }

    /**
     * Forwarding the result here is what lets PermissionGen call doSomething or doFailSomething by
     * request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //权限请求回调
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
