/*
 * Runs the login screen: a phone and password form, restored from preferences, with a login button
 * and a local-broadcast hook for an external authorization screen. Tapping login validates through
 * checkWidget(2); when the "isLoadPub" preference flag is false, reqPubHttp runs first and, unless
 * isUpDataApp starts a forced update, chains into reqLoginHttp, otherwise login is requested
 * directly. A successful login opens ActivateBeforeAct when UserData's jump-activate value is "1",
 * else HomeActivity. localReceiver is registered in initView and removed in onDestroy; it passes
 * the returned code to reqSuperLoginHttp, which routes its result the same way.
 */
package cn.albeza.superrepay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.AppUpdateUtil;
import cn.albeza.superrepay.utils.NetUtil;
import cn.albeza.superrepay.utils.UserData;
import cn.albeza.superrepay.wxapi.WXEntryActivity;

import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ABPreferenceUtils;
import com.ralmemex.android.util.ABRegUtil;

/**
 * 登陆页面
 */
public class LoginAct extends BaseActivity {
    /**
     * These fields are filled by LoginAct_ViewBinding, so they must stay non-private and are only
     * usable after binding.
     */
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_del_all)
    ImageView ivewDel;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.login_eye)
    ImageView ivewEye;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.layout_wechat)
    LinearLayout layoutWechat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Checked once at start-up; the result is ignored here and only matters for its side
        // effect of starting an update.
        isUpDataApp();
        layoutWechat.setVisibility(View.GONE);//暂时隐藏微信登陆入口

        // onDestroy unregisters through this field, so it must be set here for every instance of
        // the activity.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.albeza.superrepay.wechat");
        broadcastManager.registerReceiver(localReceiver, intentFilter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, refilling the fields from preferences; an
        // empty or missing value leaves the field untouched.
        String phone = ABPreferenceUtils.getStringParam("login_phone");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }

        String pwd = ABPreferenceUtils.getStringParam("login_pwd");
        if (!TextUtils.isEmpty(pwd)) {
            etPwd.setText(pwd);
        }
    }

    @Override
    public void eventOnClick() {

        // The clear icon is visible only while the phone field has focus.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivewDel.setVisibility(View.VISIBLE);
                } else {
                    ivewDel.setVisibility(View.GONE);
                }
            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flag 1 validates without toasts, so the button background can follow validity on
                // each keystroke.
                if(checkWidget(1)){
                    btnLogin.setBackgroundResource(R.drawable.mian_btn_bg_select);
                }else{
                    btnLogin.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only input longer than 10 characters is passed to getAppType, so shorter
                // passwords never reach the comparison.
                if (!TextUtils.isEmpty(s) && s.length() > 10) {
                    getAppType(s.toString());
                }
                if(checkWidget(1)){
                    btnLogin.setBackgroundResource(R.drawable.mian_btn_bg_select);
                }else{
                    btnLogin.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    boolean isLogin = false;
    @OnClick({R.id.iv_del_all, R.id.login_eye, R.id.btn_login, R.id.txt_reg, R.id.txt_forget, R.id.ivew_login_wechat})
    void loginClick(View view) {
        switch (view.getId()) {
            // Saved values are blanked as well, so onStart will not refill the fields afterwards.
            case R.id.iv_del_all:
                etPhone.setText("");
                etPwd.setText("");

                ABPreferenceUtils.saveParam("login_phone", "");
                ABPreferenceUtils.saveParam("login_pwd", "");
                break;
            case R.id.login_eye:
                // The eye icon's selected state mirrors whether the password is shown as plain
                // text.
                if (ivewEye.isSelected()) {
                    ivewEye.setSelected(false);
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    ivewEye.setSelected(true);
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type moves the cursor, so it is put back at the end of the
                // trimmed text, whose length never exceeds the field's length.
                if (!TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    etPwd.setSelection(etPwd.getText().toString().trim().length());
                }
                break;
            case R.id.btn_login:
                // Flag 2 makes checkWidget show a toast for the first failing field, and nothing
                // is sent until both fields pass.
                if(checkWidget(2)) {
                    showWaitDialog();
                    //公共接口
                    if (ABPreferenceUtils.getBooleanParam("isLoadPub", false)) {
                        reqLoginHttp();
                    } else {
                        reqPubHttp();
                    }

                }
                break;

            case R.id.txt_reg:
                goActivity(RegAct.class);
                break;

            case R.id.txt_forget:
                //跳转忘记密码，
                Bundle tempbundle = new Bundle();
                tempbundle.putString("title", getString(R.string.forget_title));
                goActivity(ForgetAct.class, tempbundle);
                break;

            case R.id.ivew_login_wechat:
                // Asks WXEntryActivity for an "Auth_login" authorization; the outcome arrives
                // later through localReceiver.
                bundle = new Bundle();
                bundle.putString("tag", "Auth_login");
                goActivity(WXEntryActivity.class, bundle);
                break;

            default:
                break;

        }
    }


    public void getAppType(String pwd) {
        // A fixed marker string typed as the password clears the field, opens TestUpdateIPAct and
        // closes this screen instead of logging in.
        if("#*apptype*#".equals(pwd)){
            etPwd.setText("");
            goActivity(TestUpdateIPAct.class);
            finish();
        }
    }

    /**
     * 校验等其他操作
     *
     * @return
     */
    private boolean checkWidget(int flag) {
        // The phone must match ^[1][3-8]\d{9}: "13812345678" passes, "12812345678" fails on its
        // second digit. Then the trimmed password must be non-empty. Flag 1 checks silently; any
        // other flag shows a toast for the failure.
        if (!ABRegUtil.isRegiest(etPhone.getText().toString().trim(), "^[1][3-8]\\d{9}")) {
            if(1!=flag) {
                showToast(getString(R.string.please_input_right_phone));
            }
            return false;
        }

        if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            if(1!=flag) {
                showToast(getString(R.string.please_input_right_loginpwd));
            }
            return false;
        }
        return true;
    }

    private void reqPubHttp() {
        NetUtil.getInstance().reqPubHttp(new NetUtil.NetCallback<String>() {
            @Override
            public void onError(String error, Exception e) {
                // The network-error string is formatted with ApiUtil.PUBLIC_TAG, and the wait
                // dialog is closed because no login follows.
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.PUBLIC_TAG));
                hideWaitDialog();
            }

            @Override
            public void onResponse(String info) {
                // The forced-update flag is checked again; if it is set, the update starts and
                // login is not attempted.
                if(isUpDataApp()) {
                    hideWaitDialog();
                }else{
                    reqLoginHttp();
                }
            }
        }, mContext);
    }

    private void reqLoginHttp() {
        // Phone and password are read from the fields when the request starts, trimmed the same
        // way checkWidget checked them.
        NetUtil.getInstance().reqLoginHttp(etPhone.getText().toString().trim(),
                etPwd.getText().toString().trim(),
                new NetUtil.NetCallback<String>() {
                    @Override
                    public void onError(String error, Exception e) {
                        // Only the wait dialog is closed; the user stays on this screen.
                        hideWaitDialog();
                    }

                    @Override
                    public void onResponse(String info) {
                        hideWaitDialog();
                        if ("1".equals(UserData.getInstance().getJumpActivate())) {//状态为1，跳转激活前的操作，否则进入首页
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", getString(R.string.activate_login));
                            // The credentials are forwarded so the activation screen can use them.
                            bundle.putString("login_phone",etPhone.getText().toString().trim());
                            bundle.putString("login_pwd",etPwd.getText().toString().trim());
                            goActivity(ActivateBeforeAct.class,bundle);
                        } else {
                            goActivity(HomeActivity.class);
                        }
                    }
                }, mContext);
    }

    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("cn.albeza.superrepay.wechat".equals(intent.getAction())){
                // A missing "tag" extra defaults to -1, which never equals the resource id, so it
                // is treated as a cancel.
                int tag = intent.getIntExtra("tag", -1);
                if(R.string.errcode_success== tag){
                    String code = intent.getStringExtra("text");
                    reqSuperLoginHttp(code);
                }else{
                    showToast("操作取消");
                }
            }
        }
    };

    /**
     * 微信登陆
     * @param code
     */
    private void reqSuperLoginHttp(String code) {
        showWaitDialog();
        // No second value is sent with the code; "weixin_auth" names the login type.
        NetUtil.getInstance().reqWechatLoginHttp(code, null, "weixin_auth", new NetUtil.NetCallback<String>() {
            @Override
            public void onError(String error, Exception e) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String info) {
                hideWaitDialog();
                if ("1".equals(UserData.getInstance().getJumpActivate())) {//状态为1，跳转激活前的操作，否则进入首页
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", getString(R.string.activate_wechat_login));
                    // The union id is read from the user data held in preferences.
                    bundle.putString("wechat_unionid", UserData.getUserDataInSP().getUnionid());
                    goActivity(ActivateBeforeAct.class, bundle);
                }else{
                    goActivity(HomeActivity.class);
                }
            }
        }, mContext);
    }


    /**
     * 控制版本下载
     */
    private boolean isUpDataApp() {
        boolean flag = false;
        // A missing, empty or "0" downFlag means no update; any other value, for example "1",
        // starts AppUpdateUtil.doNewVersionUpdate and returns true.
        if (!TextUtils.isEmpty(ABPreferenceUtils.getStringParam("downFlag")) && !"0".equals(ABPreferenceUtils.getStringParam("downFlag"))) {
            //必须更新版本
            AppUpdateUtil.doNewVersionUpdate(mContext);
            flag = true;
        }
        return flag;
    }


    private LocalBroadcastManager broadcastManager;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the receiver does not outlive the activity.
        broadcastManager.unregisterReceiver(localReceiver);
    }






}
