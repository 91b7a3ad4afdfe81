/*
 * Checks the user's current login password before a phone-number change or a login-password
 * change; the title in the launching bundle says which one. Typing in the password field switches
 * the button's background between active and disabled styles. Pressing the button checks the field
 * again and, if it is not empty, sends the stored phone number with the RSA-encrypted password. On
 * status "200" it opens ForgetAct for a phone change, or ForgetInputPwdAct with the server's code
 * for a password change. Any other status shows the server's message.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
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
import cn.albeza.superrepay.utils.UserData;

import com.ralmemex.android.enc.EncRSA;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 修改手机号/修改登录密码前的密码验证界面
 */

public class UpdatePhoneAct extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_update_pwd)
    EditText etUpdatePwd;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    /**
     * Title from the bundle. It is compared with the update_phone and update_loginpwd strings to
     * choose both the request variant and the next screen.
     */
    String title = "";
    /**
     * Phone number of the stored user. It is sent as mobile_no and passed on to the next screen.
     */
    String phone = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    public void initView() {
        title = bundle.getString("title");
        titlebar.setTiteTextView(title);
        // Read once during setup from the user data kept in shared preferences.
        phone = UserData.getUserDataInSP().getPhone();
    }

    @Override
    public void eventOnClick() {
        etUpdatePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Flag 1 makes the check silent, so typing only restyles the button and never
                // shows a toast.
                if (checkWidget(1)) {
                    btnUpdate.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnUpdate.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 验证密码
     *
     * @param flag
     * @return true 验证通过 ；false 验证不通过
     */
    private boolean checkWidget(int flag) {
        // The text is trimmed, so a field of only spaces counts as empty.
        if (TextUtils.isEmpty(etUpdatePwd.getText().toString().trim())) {
            // Any flag other than 1 shows the hint toast.
            if (1 != flag) {
                showToast(getString(R.string.update_loginpwd_hint));
            }
            return false;
        }
        return true;
    }

    @OnClick(R.id.btn_update)
    public void onViewClicked() {
        // Flag 2 shows the hint when the field is empty. The button is only restyled, never
        // disabled, so it can still be pressed with an empty field.
        if (checkWidget(2)) {
            reqCheckPwdHttp();
        }
    }

    /**
     * 登录验证密码
     */
    private void reqCheckPwdHttp() {
        showWaitDialog();
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("mobile_no", phone);
        try {
            // The trimmed password is encrypted with the given RSA public key before it goes into
            // params.
            params.put("login_pwd", EncRSA.EncPass(etUpdatePwd.getText().toString().trim(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A phone change adds nothing more, while a password change adds codeSource "1".
        if (getString(R.string.update_phone).equals(title)) {
            //修改手机号
        } else if (getString(R.string.update_loginpwd).equals(title)) {
            //修改登录密码
            params.put("codeSource", "1");
        }

        OkHttpClientManager.postAsyn(ApiUtil.UPDATEMOBILEORPWDCHECK_URL, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.reg_tag));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                // The wait dialog shown at the start is hidden before parsing, so a parse failure
                // below still leaves it closed.
                hideWaitDialog();
                try {
                    // Parsing and the field reads below are inside the try, so malformed JSON or a
                    // missing data object ends in the exception_getdata toast.
                    RegBean regBean = new Gson().fromJson(response, RegBean.class);
                    if ("200".equals(regBean.getStatus())) {
                        if (getString(R.string.update_phone).equals(title)) {
                            //修改手机号——》忘记
                            bundle = new Bundle();
                            bundle.putString("phone", phone);
                            bundle.putString("title", title);
                            goActivity(ForgetAct.class, bundle);
                        } else if (getString(R.string.update_loginpwd).equals(title)) {
                            //修改登录密码
                            bundle = new Bundle();
                            bundle.putString("title", title);
                            // The code returned by the check goes to the password-input screen
                            // along with the title and phone.
                            bundle.putString("code", regBean.getData().getCode());
                            bundle.putString("phone", phone);
                            goActivity(ForgetInputPwdAct.class, bundle);
                        }
                    } else {
                        showToast(regBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.reg_tag));
                }
            }
        }, ApiUtil.UPDATEMOBILEORPWDCHECK_URL);
    }
}
