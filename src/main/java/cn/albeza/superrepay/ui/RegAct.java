/*
 * Runs the first step of sign-up. The user enters a phone number, requests an SMS code, ticks the
 * agreement box and submits. Requesting the code posts the number to the SMS endpoint and starts a
 * 60-second countdown on the code link. Submitting posts the number and code to the register
 * endpoint and, on success, hands the server's code and the phone to RegInputPwdAct. initView
 * creates the countdown and registers a local broadcast receiver that closes the screen, so it
 * must run before any click, and onDestroy unregisters the receiver.
 */
package cn.albeza.superrepay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.RegBean;
import cn.albeza.superrepay.utils.ApiUtil;

import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ABRegUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 用户注册的Activity
 *
 */
public class RegAct extends BaseActivity {

    /**
     * These fields are filled by RegAct_ViewBinding and read by checkWidget and the request
     * methods.
     */
    @BindView(R.id.et_reg_phone)
    EditText etRegPhone;
    @BindView(R.id.et_reg_msgcode)
    EditText etRegMsgcode;
    @BindView(R.id.txt_reg_msgcode)
    TextView txtRegMsgcode;
    @BindView(R.id.cbox_reg)
    CheckBox cboxReg;
    @BindView(R.id.txt_reg_xieyi)
    TextView txtRegXieyi;
    @BindView(R.id.btn_reg)
    Button btnReg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reg;
    }

    @Override
    public void initView() {
        // The agreement text is a format string whose placeholder receives the app name.
        txtRegXieyi.setText(String.format(getString(R.string.reg_xieyi), getString(R.string.app_name)));

        // 1.计时工具类创建
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Runs once a second. The integer division floors the remaining time, so for
                // example 42300 ms left shows 42.
                txtRegMsgcode.setText(String.format(RegAct.this.mContext.
                        getResources().getString(R.string.reg_getmsgcode_again), millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                // Also called directly by onStop and by the code request's failure paths to
                // restore the link's text and enable it, because cancel alone leaves the link
                // disabled.
                txtRegMsgcode.setText(getString(R.string.reg_getmsgcode));
                txtRegMsgcode.setEnabled(true);
            }
        };

        // 创建本地广播
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        // 注册Intent过滤器
        IntentFilter intentFilter = new IntentFilter();
        // RegInputPwdAct listens on the same action, so one broadcast with it closes both sign-up
        // screens.
        intentFilter.addAction("cn.albeza.superrepay.regact");
        // The receiver field is initialised when the object is constructed, so it is already set
        // when initView registers it here. It stays registered until onDestroy.
        broadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void eventOnClick() {
        etRegPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // flag 1 checks silently, so typing only recolours the button. The button stays
                // clickable either way, and regClick checks again with messages.
                if (checkWidget(1))
                    btnReg.setBackgroundResource(R.drawable.mian_btn_bg_select);
                else
                    btnReg.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etRegMsgcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the same rule as the phone field, so the button's colour reflects all three
                // inputs whichever one changes.
                if (checkWidget(1))
                    btnReg.setBackgroundResource(R.drawable.mian_btn_bg_select);
                else
                    btnReg.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cboxReg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking the agreement box re-runs the same silent check.
                if (checkWidget(1))
                    btnReg.setBackgroundResource(R.drawable.mian_btn_bg_select);
                else
                    btnReg.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }
        });
    }

    @OnClick({R.id.btn_reg, R.id.txt_reg_xieyi, R.id.txt_reg_msgcode})
    void regClick(View view) {
        switch (view.getId()) {
            case R.id.txt_reg_xieyi:   // 注册协议WebView
                // The agreement URL is built by putting the oem_no string into XIEYI_URL's
                // placeholder. WebViewActivity receives it, with the title, under the keys url and
                // title.
                bundle = new Bundle();
                bundle.putString("url", String.format(ApiUtil.XIEYI_URL, getString(R.string.oem_no)));
                bundle.putString("title", getString(R.string.reg_xieyi_1));
                goActivity(WebViewActivity.class, bundle);
                break;
            // The phone must start with 1, then one digit 3-8, then nine digits, e.g.
            // 13812345678. checkWidget uses the same pattern, so change both together.
            case R.id.txt_reg_msgcode:   // 获取验证码按钮
                // 验证手机号
                if (ABRegUtil.isRegiest(etRegPhone.getText().toString().trim(), "^[1][3-8]\\d{9}"))
                {
                    // The link is disabled and the countdown started as soon as the request is
                    // sent. The timer's end, onStop or an answer that sends no code enables it
                    // again.
                    reqMsgCodeHttp();  // 获取验证码
                    txtRegMsgcode.setEnabled(false);
                    mCountDownTimer.start();  // 开始倒计时
                } else
                    showToast(getString(R.string.reg_input_phone_hint));  // 提示输入手机号
                break;
            case R.id.btn_reg:
                // flag 2 shows a toast for the first input that fails, so only a complete form
                // reaches reqRegHttp.
                if (checkWidget(2))
                    reqRegHttp();  // 获取注册接口
                break;
        }
    }

    /**
     * Created in initView and used by the code link, by onStop and by the code request's
     * callbacks.
     */
    private CountDownTimer mCountDownTimer;
    private LocalBroadcastManager broadcastManager;
    /**
     * 自定义广播接收器
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only this one.
            if ("cn.albeza.superrepay.regact".equals(intent.getAction()))
                finish();
        }
    };

    /**
     * @param flag  根据flag的不同标识提示不同的错误信息
     *              flag  1：表示只验证，不提示错误信息
     *              <p/>
     *              2：先验证，再提示错误信息
     * @return 返回true表示“用户输入手机号不为空（手机号格式对），
     * 验证码不为空，用户已同意注册协议”，否则为false
     */
    private boolean checkWidget(int flag) {
        // Checks run in the order phone, code, agreement, and the first failure returns, so at
        // most one toast appears. For example, a bad phone with an unticked box reports only the
        // phone.
        if (!ABRegUtil.isRegiest(etRegPhone.getText().toString().trim(), "^[1][3-8]\\d{9}")) {
            if (1 != flag)
                showToast(getString(R.string.reg_input_phone_hint));
            return false;
        }
        // Only emptiness is checked for the code, so its content is judged by the server.
        if (TextUtils.isEmpty(etRegMsgcode.getText().toString().trim())) {
            if (1 != flag)
                showToast(getString(R.string.reg_input_msgcode_hint));
            return false;
        }
        if (!cboxReg.isChecked()) {
            if (1 != flag)
                showToast(getString(R.string.reg_xieyi_hint));
            return false;
        }
        return true;
    }


    /**
     * 获取注册接口
     */
    private void reqRegHttp() {
        // Every path of the callback hides the wait dialog: a network error, any status, and a
        // parse failure.
        showWaitDialog();
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("mobile_no", etRegPhone.getText().toString().trim());
        params.put("mobile_code", etRegMsgcode.getText().toString().trim());
        OkHttpClientManager.postAsyn(ApiUtil.reg_url, params,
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
                        hideWaitDialog();
                        try {
                            // Any exception from parsing or from reading the result, such as a
                            // missing data object, lands in the catch and shows the data-error
                            // toast.
                            RegBean regBean = new Gson().fromJson(response, RegBean.class);
                            // Status is compared as the string "200". Any other value shows the
                            // server's message and keeps the user on this screen.
                            if ("200".equals(regBean.getStatus())) {
                                bundle = new Bundle();
                                // The code from the response, not the SMS code typed here, is what
                                // RegInputPwdAct later sends as mobile_code.
                                bundle.putString("code", regBean.getData().getCode());
                                // The phone is read from the field when the answer arrives, so an
                                // edit made while waiting changes what is passed on.
                                bundle.putString("phone", etRegPhone.getText().toString().trim());
                                goActivity(RegInputPwdAct.class, bundle);
                            } else
                                showToast(regBean.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(String.format(mContext.
                                    getResources().getString(R.string.exception_getdata), ApiUtil.reg_tag));
                        }
                    }
                }, ApiUtil.reg_url);
    }

    /**
     * 获取短信验证码
     */
    private void reqMsgCodeHttp() {
        // No wait dialog is shown for this request, so the countdown on the link is the only sign
        // that it is running.
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("mobile_no", etRegPhone.getText().toString().trim());
        // The type value is sent as it stands.
        params.put("type", "1003");
        OkHttpClientManager.postAsyn(ApiUtil.reg_msgcode_url, params,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideWaitDialog();
                        showToast(String.format(mContext.
                                getResources().getString(R.string.network_error), ApiUtil.reg_tag));
                        // No code is on the way: the link is enabled again at once.
                        mCountDownTimer.cancel();
                        mCountDownTimer.onFinish();
                    }

                    @Override
                    public void onResponse(final String response) {
                        LogUtils.d("response  : " + response);
                        hideWaitDialog();
                        try {
                            RegBean codeBean = new Gson().fromJson(response, RegBean.class);
                            // A status of "200" needs no action and the countdown simply runs on.
                            // Any other status cancels the countdown and re-enables the link.
                            if (!"200".equals(codeBean.getStatus())) {
                                showToast(codeBean.getMsg());
                                mCountDownTimer.cancel();
                                mCountDownTimer.onFinish();
                            }
                        } catch (Exception e) {
                            // If parsing throws, the countdown keeps running until it ends on its
                            // own.
                            e.printStackTrace();
                        }
                    }
                }, ApiUtil.reg_msgcode_url);
    }

    /**
     * 离开页面时停止倒计时，并恢复获取验证码按钮
     */
    @Override
    protected void onStop() {
        super.onStop();
        // cancel does not call onFinish, so onFinish is invoked by hand to restore the link.
        mCountDownTimer.cancel();
        mCountDownTimer.onFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the receiver stays active while the activity
        // is stopped and is removed only when it is destroyed.
        broadcastManager.unregisterReceiver(localReceiver);
    }

}
