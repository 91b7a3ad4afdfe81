/*
 * Runs the second step: it collects a new password twice and posts it with the phone and code
 * handed over in the extras. initView reads the title, code and phone. eventOnClick hooks both
 * fields to a silent check that restyles the submit button, and forgetClick repeats that check
 * with toasts before calling reqForgetHttp. The title picks the endpoint, the error tag and where
 * success leads. A forgotten password leads to the login screen. A login-password change first
 * saves an empty login_pwd preference and then leads to settings.
 */
package cn.albeza.superrepay.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.RegBean;
import cn.albeza.superrepay.utils.ApiUtil;

import com.ralmemex.android.enc.EncRSA;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ABPreferenceUtils;
import com.ralmemex.android.util.ABRegUtil;
import com.ralmemex.android.util.ScreenSwitch;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/**找回密码第二步*/
public class ForgetInputPwdAct extends BaseActivity {


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_forget_pwd)
    EditText etForgetPwd;
    @BindView(R.id.et_forget_pwd_again)
    EditText etForgetPwdAgain;
    @BindView(R.id.btn_forget)
    Button btnForget;
    /**
     * The "" defaults remain if the extras lack these keys. code is sent back unchanged as
     * mobile_code.
     */
    String code = "";
    String phone = "";
    String title = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_input_pwd;
    }

    @Override
    public void initView() {
        // ForgetAct passes its own title through, so the mode here follows the first step.
        title = bundle.getString("title");
        titlebar.setTiteTextView(title);

        code = bundle.getString("code", "");
        phone = bundle.getString("phone", "");
    }

    @Override
    public void eventOnClick() {

        etForgetPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Either field triggers the same silent check, because the match test needs both
                // fields.
                if (checkWidget(1)) {
                    btnForget.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnForget.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        etForgetPwdAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (checkWidget(1)) {
                    btnForget.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnForget.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.btn_forget})
    void forgetClick() {
        if(checkWidget(2)){
            reqForgetHttp();
        }
    }

    /**校验输入的值 style : 1：不提示； 2：提示 */
    private boolean checkWidget(int style){
        boolean isStatus = false;
        // The password must be 6 to 16 letters or digits. The lookahead needs a letter next to a
        // digit somewhere, which for such a string means at least one of each: "abc123" passes,
        // while "abcdef" and "123456" fail.
        if (!ABRegUtil.isRegiest(etForgetPwd.getText().toString().trim(), "^(?=[a-zA-Z0-9]*(?:[a-zA-Z][0-9]|[0-9][a-zA-Z]))[a-zA-Z0-9]{6,16}$")) {
            if(1 != style){
                showToast(getString(R.string.reg_input_pwd_hint));
            }
            return isStatus;
        }
        if (TextUtils.isEmpty(etForgetPwdAgain.getText().toString().trim())) {
            if(1 != style){
                showToast(getString(R.string.forget_pwd_hint));
            }
            return isStatus;
        }
        // Both sides are trimmed before comparing, so "abc123 " and "abc123" count as matching.
        if (!etForgetPwdAgain.getText().toString().trim().equals(etForgetPwd.getText().toString().trim())) {
            if(1 != style){
                showToast(getString(R.string.forget_pwd_diff_hint));
            }
            return isStatus;
        }
        isStatus = true;
        return isStatus;
    }


    private void reqForgetHttp() {
        showWaitDialog();
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("mobile_no", phone);
        try {
            // The trimmed password is sent only in the form returned by EncRSA.EncPass, called
            // with the key string given alongside it.
            params.put("login_pwd", EncRSA.EncPass(etForgetPwd.getText().toString().trim(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("mobile_code", code);
        // FORGET_CONFIRM_URL is the default, so a title matching neither mode still posts here.
        // Only update_loginpwd switches the request to SETUPDATEPWD_URL.
        String url = ApiUtil.FORGET_CONFIRM_URL;

        if (getString(R.string.forget_title).equals(title)) {
            url = ApiUtil.FORGET_CONFIRM_URL;
        } else if (getString(R.string.update_loginpwd).equals(title)) {
            url = ApiUtil.SETUPDATEPWD_URL;
        }

        OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                // The error tag follows the same title test that picked the URL.
                if (getString(R.string.forget_title).equals(title)) {
                    showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.FORGET_CONFIRM_TAG));
                } else if (getString(R.string.update_loginpwd).equals(title)) {
                    showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.SETUPDATEPWD_TAG));
                }
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    RegBean regBean = new Gson().fromJson(response, RegBean.class);
                    // On "200" the toast shows before clearTopActivity navigates away. Any other
                    // status shows the server's message and the user stays on this screen.
                    if ("200".equals(regBean.getStatus())) {
                        showToast("修改成功");
                        if (getString(R.string.forget_title).equals(title)) {
                            ScreenSwitch.clearTopActivity(mContext, LoginAct.class);
                        } else if (getString(R.string.update_loginpwd).equals(title)) {
                            // Saves an empty string under login_pwd in place of the stored value,
                            // then returns to the settings screen.
                            ABPreferenceUtils.saveParam("login_pwd", "");
                            // 返回到设置页面
                            ScreenSwitch.clearTopActivity(mContext, SettingAct.class);
                        }

                    } else {
                        showToast(regBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getString(R.string.forget_title).equals(title)) {
                        showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.FORGET_CONFIRM_TAG));
                    } else if (getString(R.string.update_loginpwd).equals(title)) {
                        showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.SETUPDATEPWD_TAG));
                    }
                }

            }
        }, url);
    }
}
