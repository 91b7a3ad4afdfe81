/*
 * Settings screen that routes each row tap either to another screen or to a confirm dialog. On
 * start it hides the WeChat row and requests the call-phone permission under request code 100. The
 * permission result is forwarded to PermissionGen, which calls doFailSomething on denial to offer
 * the app settings page or close the screen. The contact row opens a dialog whose confirm button
 * calls the service phone stored in UserData. The exit row clears stored user info and hands off
 * to ScreenSwitch.clearTopActivity with LoginAct.
 */
package cn.albeza.superrepay.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.utils.UserData;

import com.allen.library.SuperTextView;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ScreenSwitch;
import com.ralmemex.android.view.TitleBar;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;

public class SettingAct extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.s_tv_modify_phone)
    SuperTextView sTvModifyPhone;
    @BindView(R.id.s_tv_modify_pwd)
    SuperTextView sTvModifyPwd;
    @BindView(R.id.s_tv_bind_wechat)
    SuperTextView sTvBindWechat;
    @BindView(R.id.s_tv_current_version)
    SuperTextView sTvCurrentVersion;
    @BindView(R.id.s_tv_contact_us)
    SuperTextView sTvContactUs;


    @Override
    public int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void initView() {
        titleBar.setLeftText("返回");
        sTvBindWechat.setVisibility(View.GONE);
        // Requested on every initView so that the confirm button in the contact dialog can start a
        // direct call.
        setPermission();

    }

    @Override
    public void eventOnClick() {

    }

    @OnClick({R.id.s_tv_modify_phone, R.id.s_tv_modify_pwd, R.id.s_tv_bind_wechat, R.id.s_tv_current_version, R.id.s_tv_contact_us,R.id.s_tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.s_tv_modify_phone:
                // A fresh Bundle is made per tap, so the title is the only extra passed.
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.update_phone));
                goActivity(UpdatePhoneAct.class, bundle);
                break;
            // Reuses UpdatePhoneAct; only the title extra tells the password change apart from the
            // phone change.
            case R.id.s_tv_modify_pwd:
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.update_loginpwd));
                goActivity(UpdatePhoneAct.class, bundle);
                break;
            case R.id.s_tv_bind_wechat:
                settingDialog(1);
                break;
            case R.id.s_tv_current_version:
                goActivity(CurrentVersionAct.class);
                break;
            case R.id.s_tv_contact_us:
                settingDialog(2);
                break;
            case R.id.s_tv_exit:
                // Stored user info is removed before leaving, so the login screen starts without
                // it.
                UserData.removeUserInfo();
                ScreenSwitch.clearTopActivity(mContext,LoginAct.class);
                break;
        }
    }

    private void setPermission() {
        // Request code 100 must match the @PermissionFail annotation below, or the denial handler
        // is not reached.
        PermissionGen.needPermission(mContext, 100,
                new String[]{
                        Manifest.permission.CALL_PHONE,
                }
        );
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // Not cancelable, so the user must pick either settings or cancel, and both paths finish
        // this screen.
        CustomDialog mCustomDialog = new CustomDialog(mContext);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setTitles(getString(R.string.permission_title));
        mCustomDialog.setMessage(getString(R.string.permission_denied));
        mCustomDialog.setPositiveButton(getString(R.string.permission_setting), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the system app-details page for the package named below, where the
                // permission can be granted by hand.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", "cn.albeza.superrepay.oem.erepaycard", null));
                startActivity(intent);
                finish();
            }
        }).setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen only sees the result through this forwarding, and it needs it to dispatch
        // to the fail handler.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 设置页提示弹窗
     *
     * @param mType 1 为微信授权绑定，其他为拨打客服电话
     */
    private void settingDialog(final int mType) {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitles("温馨提示");
        dialog.setMsgGravity(Gravity.CENTER);
        // Any mType other than 1 is treated as the service-phone case, for example 2 from the
        // contact row.
        if (1 == mType) {
            dialog.setMessage("是否调起微信授权绑定");

        } else {
            // The service phone is read from stored user data here, and again when dialing on
            // confirm.
            dialog.setMessage("是否拨打客服电话:\n" + UserData.getUserDataInSP().getServicePhone());

        }
        dialog.setCancelable(true);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone case acts on confirm; type 1 does nothing here.
                if (1 != mType) {
                    // ACTION_CALL dials without the user pressing call, and it relies on the
                    // CALL_PHONE permission requested in initView.
                    Intent intent = new Intent();
                    // 直接拨打电话的action
                    intent.setAction(Intent.ACTION_CALL);
                    // 需要拨打的号码
                    intent.setData(Uri.parse("tel:" + UserData.getUserDataInSP().getServicePhone()));
                    startActivity(intent);
                }
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
