/*
 * Runs the second step of sign-up. It takes the phone and server code passed in by RegAct, checks
 * the password typed here, RSA-encrypts it and posts all three values to the upload endpoint. On
 * success it logs in at once through NetUtil with the plain password, then opens ActivateBeforeAct
 * or HomeActivity depending on the stored jump-activate flag. The wait dialog shown at submit
 * stays up across both requests and is closed by whichever callback ends the chain. A local
 * broadcast receiver registered in initView lets another screen close this one.
 */
package cn.albeza.superrepay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.RegBean;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.NetUtil;
import cn.albeza.superrepay.utils.UserData;

import com.ralmemex.android.enc.EncRSA;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ABRegUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 用户注册时输入密码的Activity
 *
 */
public class RegInputPwdAct extends BaseActivity {

    @BindView(R.id.et_reg_pwd)
    EditText etRegPwd;
    @BindView(R.id.btn_reg)
    Button btnReg;

    /** 来自页面 RegAct  用户注册时返回的，重要 */
    String code = "";
    /** 来自页面 RegAct  用户注册时输入的手机号 */
    String phone = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_reg_input_pwd;
    }

    @Override
    public void initView() {
        // Defaults to an empty string if the key is missing, so the request can still go out with
        // an empty mobile_no or mobile_code.
        code = bundle.getString("code", "");
        phone = bundle.getString("phone", "");

        // 创建本地广播
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        // 注册Intent过滤器
        IntentFilter intentFilter = new IntentFilter();
        // Uses the same action as RegAct, so a single broadcast closes both screens.
        intentFilter.addAction("cn.albeza.superrepay.regact");
        broadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void eventOnClick() {
        etRegPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only recolours the button. Clicks still reach regClick, which checks again and
                // shows a message on failure.
                if (checkWidget(1))
                    btnReg.setBackgroundResource(R.drawable.mian_btn_bg_select);
                else
                    btnReg.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.btn_reg)
    void regClick() {
        if (checkWidget(2))
            reqRegHttp();
    }

    private LocalBroadcastManager broadcastManager;
    /**
     * 自定义广播接收器
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.albeza.superrepay.regact".equals(intent.getAction()))
                finish();
        }
    };

    /**
     * @param flag  根据flag的不同标识提示不同的错误信息
     *              flag  1：表示只验证，不提示错误信息
     *              <p/>
     *              2：先验证，再提示错误信息
     * @return 返回true表示“登录密码输入正确”，否则为false
     */
    private boolean checkWidget(int flag) {
        // The password must be 6 to 16 ASCII letters and digits with at least one of each, which
        // the lookahead enforces by requiring a letter next to a digit somewhere. For example
        // abc123 passes, abcdef and 123456 fail, and abc_123 fails on the underscore.
        if (!ABRegUtil.isRegiest(etRegPwd.getText().toString().trim(), "^(?=[a-zA-Z0-9]*(?:[a-zA-Z][0-9]|[0-9][a-zA-Z]))[a-zA-Z0-9]{6,16}$")) {
            if (1 != flag)
                showToast(getString(R.string.reg_input_pwd_hint));
            return false;
        }
        return true;
    }

    /**
     * 获取注册接口
     */
    private void reqRegHttp() {
        // Shown here and left open through the login that follows a successful registration. Every
        // path that ends the chain hides it.
        showWaitDialog();
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("mobile_no", phone);
        try {
            // The trimmed password is RSA-encrypted with the embedded public key before sending.
            // If encryption throws, the error is printed and the request goes out without
            // login_pwd.
            params.put("login_pwd", EncRSA.EncPass(etRegPwd.getText().toString().trim(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the code passed in from RegAct, not one typed on this screen.
        params.put("mobile_code", code);
        OkHttpClientManager.postAsyn(ApiUtil.REG_UPLOAD_URL, params,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideWaitDialog();
                        LogUtils.d("  onError : ");
                        showToast(String.format(mContext.
                                getResources().getString(R.string.network_error), ApiUtil.reg_tag));
                    }

                    @Override
                    public void onResponse(final String response) {
                        LogUtils.d("response  : " + response);
                        try {
                            RegBean regBean = new Gson().fromJson(response, RegBean.class);
                            // On success the dialog stays up, and reqLoginHttp closes it.
                            if ("200".equals(regBean.getStatus()))
                                reqLoginHttp();  // 注册成功后自动登录，登录结束时关闭等待框
                            else {
                                hideWaitDialog();
                                showToast(regBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideWaitDialog();
                            showToast(String.format(mContext.
                                    getResources().getString(R.string.exception_getdata), ApiUtil.reg_tag));
                        }
                    }
                }, ApiUtil.REG_UPLOAD_URL);
    }

    private void reqLoginHttp() {
        // Login uses the plain trimmed password from the field, not the encrypted value.
        NetUtil.getInstance().reqLoginHttp(phone, etRegPwd.getText().toString().trim(), new NetUtil.NetCallback<String>() {
            @Override
            public void onError(String error, Exception ex) {
                // A login failure only closes the dialog and leaves the user on this screen.
                hideWaitDialog();

            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                // The flag is read from UserData after login returns. "1" sends the user to
                // ActivateBeforeAct with the phone, the password and the registration title as
                // tag, and any other value goes to HomeActivity.
                if("1".equals(UserData.getUserDataInSP().getJumpActivate())){
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", getString(R.string.reg_title));
                    bundle.putString("login_phone", phone);
                    bundle.putString("login_pwd", etRegPwd.getText().toString().trim());
                    goActivity(ActivateBeforeAct.class,bundle);
                }else{
                    goActivity(HomeActivity.class);

                }
            }
        },mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        broadcastManager.unregisterReceiver(localReceiver);
    }

}
