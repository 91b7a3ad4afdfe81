/*
 * Runs the first step of two SMS-verified flows, chosen by the "title" string in the activity's
 * bundle: resetting a forgotten password, or changing the account's phone number. initView reads
 * the title and builds a 60-second countdown for the get-code link, and eventOnClick attaches
 * watchers that restyle the submit button as the phone and code fields change. Tapping the link
 * checks the phone, posts a code request and starts the countdown. A server error or network
 * failure resets the countdown. Submitting checks both fields and posts one of two requests. The
 * password-reset check, on success, opens ForgetInputPwdAct with the returned code. The phone
 * change, on success, stores the new number and returns to SettingAct.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.RegBean;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.UserData;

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

/**  找回密码第一步*/
public class ForgetAct extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_forget_phone)
    EditText etForgetPhone;
    @BindView(R.id.et_forget_msgcode)
    EditText etForgetMsgcode;
    @BindView(R.id.txt_forget_msgcode)
    TextView txtForgetMsgcode;
    @BindView(R.id.btn_forget)
    Button btnForget;
    /**
     * Created in initView and shared by forgetClick, the code-request callbacks and onStop.
     * Callers outside the timer call cancel() and then onFinish() themselves, so the link label
     * and its enabled state reset at once instead of after the full minute.
     */
    private CountDownTimer mCountDownTimer; // 验证码倒计时
    /**
     * Acts as the mode key: every branch compares it with R.string.update_phone or
     * R.string.forget_title. A title matching neither makes the submit button send no request.
     */
    String title;//页面的title

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void initView() {
        // ForgetInputPwdAct later receives this same title, so the mode chosen here carries into
        // the second step.
        title = bundle.getString("title");
        titlebar.setTiteTextView(title);
        // Counts down 60000 ms in 1000 ms steps. It only starts from forgetClick, after the phone
        // passes its check and the code request has been posted.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division, e.g. 59999 ms left gives 59.
                txtForgetMsgcode.setText(String.format(mContext.getResources().getString(R.string.reg_getmsgcode_again), millisUntilFinished / 1000 + ""));

            }

            @Override
            public void onFinish() {
                // Restores the original label and re-enables the link that forgetClick disabled.
                // Besides ending the countdown normally, this also runs when called directly after
                // cancel() to reset early.
                txtForgetMsgcode.setText(getString(R.string.reg_getmsgcode));
                txtForgetMsgcode.setEnabled(true);
            }
        };
        // In phone-change mode the phone field takes the new number. reqUpdatePhoneHttp takes the
        // old number from the bundle instead.
        if (getString(R.string.update_phone).equals(title)) {
            etForgetPhone.setHint(R.string.please_input_new_phone);
        } else if (getString(R.string.forget_title).equals(title)) {
        }
    }

    @Override
    public void eventOnClick() {

        // Both watchers run the same silent check on every edit, so the button style reflects both
        // fields together, not only the one being typed in.
        etForgetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Style 1 means no toast, and only the background changes. The button stays
                // clickable either way, and forgetClick repeats the check with toasts.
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


        etForgetMsgcode.addTextChangedListener(new TextWatcher() {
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

    /**
     * Both the get-code link and the submit button reach this method through the view binding, and
     * the view id picks the action.
     */
    @OnClick({R.id.btn_forget, R.id.txt_forget_msgcode})
    void forgetClick(View view) {
        switch (view.getId()) {
            case R.id.txt_forget_msgcode:
                // The phone must pass ABRegUtil.isRegiest with a pattern of 1, then a digit from 3
                // to 8, then nine more digits, e.g. 13812345678. On failure only a toast appears,
                // and neither the request nor the timer starts.
                if (ABRegUtil.isRegiest(etForgetPhone.getText().toString().trim(), "^[1][3-8]\\d{9}")) {
                    reqMsgCodeHttp();
                    // Disabling the link before starting the countdown blocks a second code
                    // request until onFinish enables it again.
                    txtForgetMsgcode.setEnabled(false);
                    mCountDownTimer.start();
                } else {
                    showToast(getString(R.string.reg_input_phone_hint));
                }
                break;
            case R.id.btn_forget:
                // Style 2 shows a toast for the first failing field. Only when both fields pass
                // does the title decide which request runs.
                if(checkWidget(2)){
                    if (getString(R.string.update_phone).equals(title)) {
                        reqUpdatePhoneHttp();
                    } else if (getString(R.string.forget_title).equals(title)) {
                        reqForgetHttp();
                    }
                }
                break;
        }
    }

    /**校验输入的值 style : 1：不提示； 2：提示 */
    private boolean checkWidget(int style) {
        // Checks run in order and stop at the first failure, so at most one toast appears: the
        // phone format first, then a non-empty code. Any style other than 1 shows toasts.
        boolean isStatus = false;
        if (!ABRegUtil.isRegiest(etForgetPhone.getText().toString().trim(), "^[1][3-8]\\d{9}")) {
            if (1 != style) {
                showToast(getString(R.string.reg_input_phone_hint));
            }
            return isStatus;
        }
        // Only emptiness is tested here; whether the code itself is correct is left to the
        // server's reply.
        if (TextUtils.isEmpty(etForgetMsgcode.getText().toString().trim())) {
            if (1 != style) {
                showToast(getString(R.string.reg_input_msgcode_hint));
            }
            return isStatus;
        }
        isStatus = true;
        return isStatus;
    }

    /**
     * 忘记密码第一步
     */
    private void reqForgetHttp() {
        // Both callbacks hide the wait dialog again, whether the request ends in an error or a
        // response.
        showWaitDialog();
        // ApiUtil.getParams supplies the shared request fields, and this step adds the phone and
        // the SMS code.
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("mobile_no", etForgetPhone.getText().toString().trim());
        params.put("mobile_code", etForgetMsgcode.getText().toString().trim());
        OkHttpClientManager.postAsyn(ApiUtil.FORGET_PWD_URL, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.reg_tag));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    RegBean regBean = new Gson().fromJson(response, RegBean.class);
                    // The status is compared as the string "200". Any other value shows the
                    // server's message and the user stays on this screen.
                    if ("200".equals(regBean.getStatus())) {
                        // Replaces the activity's bundle with a new one holding the
                        // server-returned code, the phone and the title. ForgetInputPwdAct reads
                        // these three keys and later sends that code back as mobile_code.
                        bundle = new Bundle();
                        bundle.putString("code", regBean.getData().getCode());
                        bundle.putString("phone", etForgetPhone.getText().toString().trim());
                        bundle.putString("title", title);
                        goActivity(ForgetInputPwdAct.class, bundle);

                    } else {
                        showToast(regBean.getMsg());
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a reply missing the status or data read above, ends up
                    // here and shows the data-error toast.
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.reg_tag));
                }

            }
        }, ApiUtil.FORGET_PWD_URL);
    }

    /**
     * 修改手机号第一步
     */
    private void reqUpdatePhoneHttp() {
        showWaitDialog();
        Map<String, String> params = ApiUtil.getParams(mContext);
        // mobile_no is the current number from the incoming extras, and newMobileNo is the number
        // typed in. The SMS code went to the typed-in number, because reqMsgCodeHttp reads the
        // same field.
        params.put("mobile_no", bundle.getString("phone"));
        params.put("newMobileNo", etForgetPhone.getText().toString().trim());
        params.put("mobile_code", etForgetMsgcode.getText().toString().trim());
        OkHttpClientManager.postAsyn(ApiUtil.UPDATEMOBILENO_URL, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.UPDATEMOBILENO_TAG));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    RegBean regBean = new Gson().fromJson(response, RegBean.class);
                    if ("200".equals(regBean.getStatus())) {
                        // On success the new number is written to the stored user profile and to
                        // the login_phone preference before the app returns to SettingAct.
                        UserData.getUserDataInSP().setPhone(etForgetPhone.getText().toString().trim());
                        UserData.getUserDataInSP().saveUserInfo();
                        ABPreferenceUtils.saveParam("login_phone", etForgetPhone.getText().toString().trim());
                        // 返回到设置页面
                        ScreenSwitch.clearTopActivity(mContext, SettingAct.class);
                    } else {
                        showToast(regBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.UPDATEMOBILENO_TAG));
                }

            }
        }, ApiUtil.UPDATEMOBILENO_URL);
    }

    /**
     * 获取验证码
     */
    private void reqMsgCodeHttp() {
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("mobile_no", etForgetPhone.getText().toString().trim());
        // The request type follows the mode. With a title matching neither mode, no type is added.
        if (getString(R.string.update_phone).equals(title)) {
            params.put("type", "1005");
        } else if (getString(R.string.forget_title).equals(title)) {
            params.put("type", "1002");
        }
        OkHttpClientManager.postAsyn(ApiUtil.reg_msgcode_url, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.reg_msgcode_tag));
                // No code is on the way: the link is enabled again at once.
                mCountDownTimer.cancel();
                mCountDownTimer.onFinish();
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    RegBean codeBean = new Gson().fromJson(response, RegBean.class);
                    // A non-200 status shows the server's message and resets the link, so the user
                    // can ask for a new code right away.
                    if (!"200".equals(codeBean.getStatus())) {
                        showToast(codeBean.getMsg());
                        mCountDownTimer.cancel();
                        mCountDownTimer.onFinish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ApiUtil.reg_msgcode_url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the countdown and resets the link, so after coming back a code
        // can be requested without waiting.
        mCountDownTimer.cancel();
        mCountDownTimer.onFinish();
    }
}
