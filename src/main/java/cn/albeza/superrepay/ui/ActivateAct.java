/*
 * Collects a cardholder's name, ID number, credit card number, statement and repayment days, phone
 * and SMS code, then either activates an account or adds a credit card; the title passed in the
 * launch bundle chooses the mode. Pressing the button validates the form, sets isPressBtn and
 * first verifies the card number with the server. Only a successful check with isPressBtn still
 * set goes on to the activate or add request. After activation, the launch bundle's tag decides
 * whether a password login or a WeChat login follows, and these chained requests keep one wait
 * dialog open until the last of them answers. A shared 60-second timer throttles SMS code
 * requests, and a text watcher on each input swaps the button background as the form becomes
 * complete.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.SupportBankBean;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.CardTools;
import cn.albeza.superrepay.utils.NetUtil;
import cn.albeza.superrepay.utils.UserData;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.dialog.DialogUtil;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ABRegUtil;
import com.ralmemex.android.util.ScreenSwitch;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 激活页、添加信用卡
 */
public class ActivateAct extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_activate_realname)
    EditText etActivateRealname;
    @BindView(R.id.et_activate_idcard)
    EditText etActivateIdcard;
    @BindView(R.id.et_activate_bankcard)
    EditText etActivateBankcard;
    @BindView(R.id.et_activate_zdday)
    TextView etActivateZdday;
    @BindView(R.id.et_activate_hkday)
    TextView etActivateHkday;
    @BindView(R.id.et_activate_phone)
    EditText etActivatePhone;
    @BindView(R.id.et_activate_msgcode)
    EditText etActivateMsgcode;
    @BindView(R.id.txt_activate_msgcode)
    TextView txtActivateMsgcode;
    @BindView(R.id.btn_activate)
    Button btnActivate;
    @BindView(R.id.txt_addcard_hint)
    TextView txtAddBankHint;
    @BindView(R.id.ivew_activate_issue)
    ImageView ivewActivateIssue;

    /**
     * Sends the local broadcast that follows a successful login after activation.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Shared by the code link, onStop and the SMS callbacks; it is created in initView, so onStop
     * depends on initView having run.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Chosen statement and repayment days as bare numbers "1" to "31", without the 日 suffix shown
     * on screen; they stay empty until picked, which checkWidget rejects.
     */
    String zdDay = "";
    String hkDay = "";
    /**
     * Copied once from the launch bundle's "text" entry and sent as uuid_code by both the activate
     * and the add request.
     */
    String activateCode = "";
    /**
     * Sets the mode everywhere by comparison with the add-card and activation title strings; a
     * title matching neither leaves both mode branches inert.
     */
    String title = "";
    /**
     * Unmasked name and ID number from stored user data, filled only in add-card mode; the fields
     * show starred copies, so reqAddCreditHttp sends these values instead of the field text.
     */
    String name = "";
    String idCard = "";
    /**
     * True while a submission started by the button is running; it lets reqCheckCreditCards tell a
     * press apart from the silent check run when the card field loses focus. The card-check,
     * activate and add callbacks clear it on failure.
     */
    boolean isPressBtn = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_activate;
    }

    @Override
    public void initView() {
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        // A missing title falls back to "", which matches neither mode.
        title = bundle.getString("title", "");
        titlebar.setTiteTextView(title);
        activateCode = bundle.getString("text", "");

        // 验证码倒计时
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                // Restores the link text and enables it; onStop and the SMS callbacks also call
                // this directly to reset the link without waiting out the minute.
                txtActivateMsgcode.setText(getString(R.string.reg_getmsgcode));
                txtActivateMsgcode.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                txtActivateMsgcode.setText(String.format(mContext.getResources().getString(R.string.reg_getmsgcode_again), millisUntilFinished / 1000 + ""));

            }
        };

        // In add-card mode the identity comes from stored user data and the fields are locked and
        // starred; checkWidget skips the name and ID rules in this mode.
        if (getString(R.string.add_creditcard).equals(title)) {
            name = UserData.getUserDataInSP().getUser_name();
            idCard = UserData.getUserDataInSP().getId_card_no();
            etActivateRealname.setEnabled(false);
            etActivateIdcard.setEnabled(false);
            etActivateRealname.setText(CardTools.hideNameWithStar(name));
            etActivateIdcard.setText(CardTools.hideIdCardNumWithStar(idCard));
        } else if (getString(R.string.activate_title).equals(title)) {
            txtAddBankHint.setVisibility(View.GONE);
            btnActivate.setText("确认激活");
            if (TextUtils.equals(getString(R.string.reg_title), bundle.getString("tag", "")) ||
                    TextUtils.equals(getString(R.string.activate_login), bundle.getString("tag", ""))) {
                etActivatePhone.setText(UserData.getUserDataInSP().getPhone());
                etActivatePhone.setEnabled(false);
            }
        }
    }

    @Override
    public void eventOnClick() {
        // Each input gets its own watcher, so any edit re-evaluates the whole form through
        // checkWidget(1).
        etActivateRealname.addTextChangedListener(new MyTextWatcher());
        etActivateBankcard.addTextChangedListener(new MyTextWatcher());
        etActivateIdcard.addTextChangedListener(new MyTextWatcher());
        etActivatePhone.addTextChangedListener(new MyTextWatcher());
        etActivateMsgcode.addTextChangedListener(new MyTextWatcher());

        // Leaving the card field checks the number locally, then asks the server. isPressBtn is
        // normally false here, so a success does nothing and only a refusal shows a dialog.
        etActivateBankcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (CardTools.isBankCardNo(etActivateBankcard.getText().toString().trim())) {
                        reqCheckCreditCards();
                    } else {
                        showToast(getString(R.string.please_input_right_bankno));
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling alone would leave the countdown text and a disabled link; calling onFinish
        // resets the link so it works when the screen returns.
        mCountDownTimer.cancel();
        mCountDownTimer.onFinish();
    }


    /**
     * The two day fields are TextViews opened by click rather than typed into.
     */
    @OnClick({R.id.ivew_activate_issue, R.id.et_activate_zdday, R.id.et_activate_hkday, R.id.txt_activate_msgcode, R.id.btn_activate})
    void activateClick(View view) {
        switch (view.getId()) {
            case R.id.ivew_activate_issue:   //查询支持的信用卡
                reqSupportCards();
                break;
            case R.id.et_activate_zdday:
                showTimePickerView(1);
                break;
            case R.id.et_activate_hkday:
                showTimePickerView(2);
                break;
            case R.id.txt_activate_msgcode:  //获取验证码
                // The link is disabled and the 60-second countdown starts as soon as the request
                // is sent. An error or a refusal stops the countdown and enables the link again.
                if (ABRegUtil.isRegiest(etActivatePhone.getText().toString().trim(), "^[1][3-8]\\d{9}")) {
                    reqMsgCodeHttp();
                    txtActivateMsgcode.setEnabled(false);
                    mCountDownTimer.start();  //启动计时器
                } else {
                    showToast(getString(R.string.please_input_right_phone));
                }
                break;
            case R.id.btn_activate:
                // checkWidget(2) toasts the first failed rule. Both modes then start the same card
                // check, which picks the follow-up request by title.
                if (checkWidget(2)) {   //验证填写是否正确
                    if (getString(R.string.add_creditcard).equals(title)) {
                        isPressBtn = true;
                        reqCheckCreditCards();

                    } else if (getString(R.string.activate_title).equals(title)) {
                        isPressBtn = true;
                        reqCheckCreditCards();
                    }
                }
                break;
        }
    }

    // flag=1,不提示；2，提示
    private boolean checkWidget(int flag) {
        // Rules run in screen order and stop at the first failure, so at most one toast appears;
        // the name and ID rules apply only in activation mode.
        if (getString(R.string.activate_title).equals(title) && TextUtils.isEmpty(etActivateRealname.getText().toString().trim())) {
            if (1 != flag) {
                showToast(getString(R.string.activate_realname));
            }
            return false;
        } else if (getString(R.string.activate_title).equals(title) && !ABRegUtil.isRegiest(etActivateRealname.getText().toString().trim(), "[\\u4E00-\\u9FA5]{1,5}(?:\u00b7[\\u4E00-\\u9FA5]{1,5})*")) {
            if (1 != flag) {
                showToast(getString(R.string.activate_realname));
            }
            return false;
        } else if (getString(R.string.activate_title).equals(title) && CardTools.getInstance().checkCard(etActivateIdcard.getText().toString().trim())) {
            if (1 != flag) {
                showToast(getString(R.string.please_input_right_idcard));
            }
            return false;
        } else if (!CardTools.isBankCardNo(etActivateBankcard.getText().toString().trim())) {
            if (1 != flag) {
                showToast(getString(R.string.please_input_right_bankno));
            }
            return false;
        } else if (TextUtils.isEmpty(zdDay)) {
            if (1 != flag) {
                showToast(getString(R.string.activate_zdday));
            }
            return false;
        } else if (TextUtils.isEmpty(hkDay)) {
            if (1 != flag) {
                showToast(getString(R.string.activate_hkday));
            }
            return false;
        } else if (!ABRegUtil.isRegiest(etActivatePhone.getText().toString().trim(), "^[1][3-8]\\d{9}")) {
            if (1 != flag) {
                showToast(getString(R.string.please_input_right_phone));
            }
            return false;
        } else if (TextUtils.isEmpty(etActivateMsgcode.getText().toString().trim())) {
            if (1 != flag) {
                showToast(getString(R.string.activate_msg));
            }
            return false;
        }
        return true;
    }

    // 选择账单日(flag=1)或还款日(flag=2)
    private void showTimePickerView(final int flag) {
        // Labels "1" to "31", so picker index 0 maps to day "1" and index 30 to "31".
        final ArrayList<String> days = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            days.add((i + 1) + "");
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The flag picks which day is set; the stored value keeps the bare number that the
                // requests send, and the label adds 日.
                if (1 == flag) {
                    zdDay = days.get(options1);
                    etActivateZdday.setText(zdDay + "日");
                } else if (2 == flag) {
                    hkDay = days.get(options1);
                    etActivateHkday.setText(hkDay + "日");
                }
            }
        }).build();
        pvOptions.setPicker(days);
        pvOptions.show();
    }

    // 查询支持的信用卡
    private void reqSupportCards() {
        showWaitDialog();
        OkHttpClientManager.getAsyn(ApiUtil.DFCREDITCARD_URL, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.DFCREDITCARD_TAG));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    Gson gson = new Gson();
                    SupportBankBean supportBankBean = gson.fromJson(response, SupportBankBean.class);
                    // On status "200" the card list goes into this screen's own bundle under
                    // "text", overwriting the launch value; activateCode was copied earlier, so it
                    // is unaffected.
                    if ("200".equals(supportBankBean.getStatus())) {
                        bundle.putSerializable("text", (Serializable) supportBankBean.getData());
                        goActivity(SupporCardAct.class, bundle);
                    } else {
                        showToast(supportBankBean.getMsg());
                    }
                } catch (Exception e) {
                    // A body that fails to parse lands here and shows the data-error toast.
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.DFCREDITCARD_TAG));
                }
            }
        }, ApiUtil.DFCREDITCARD_URL);
    }

    // 进行校验银行卡号
    private void reqCheckCreditCards() {
        // The wait dialog appears only for a button press; the focus-loss check runs without it.
        if (isPressBtn) {
            showWaitDialog();
        }
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("accountNo", etActivateBankcard.getText().toString().trim());
        params.put("reqCardType", "1");
        OkHttpClientManager.postAsyn(ApiUtil.CHECKCARD_URL, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                isPressBtn = false;
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.CHECKCARD_TAG));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                try {
                    Gson gson = new Gson();
                    CommonBean comBean = gson.fromJson(response, CommonBean.class);
                    // On success with a press pending, the dialog stays open and the next request
                    // hides it; without a press, a success needs no action.
                    if ("200".equals(comBean.getStatus())) {  //验证成功
                        if (isPressBtn) {
                            if (getString(R.string.add_creditcard).equals(title)) {
                                reqAddCreditHttp();    //添加信用卡
                            } else if (getString(R.string.activate_title).equals(title)) {
                                reqActivateHttp();   //激活
                            }
                        }
                    } else {   //失败
                        // On refusal the server message appears in a dialog whose button only
                        // closes it, and the pending press is dropped.
                        hideWaitDialog();
                        isPressBtn = false;
                        DialogUtil.getSingleCustomDialog(mContext, getString(R.string.dialog_title), comBean.getMsg(), getString(R.string.dialog_i_know),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    isPressBtn = false;
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.CHECKCARD_TAG));
                }
            }
        }, ApiUtil.CHECKCARD_URL);
    }

    // 获取验证码
    private void reqMsgCodeHttp() {
        // Called from the click handler after the phone pattern passed; the timer is already
        // running by the time a reply arrives.
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("mobile_no", etActivatePhone.getText().toString().trim());
        params.put("type", "1001");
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
                    CommonBean codeBean = new Gson().fromJson(response, CommonBean.class);
                    // A non-200 status shows the server message and resets the link the same way
                    // onError does.
                    if (!"200".equals(codeBean.getStatus())) {
                        showToast(codeBean.getMsg());
                        mCountDownTimer.cancel();
                        mCountDownTimer.onFinish();
                    }
                } catch (Exception e) {
                    // A body that fails to parse is only printed, so the countdown keeps running.
                    e.printStackTrace();
                }
            }
        }, ApiUtil.reg_msgcode_url);
    }

    // 激活
    private void reqActivateHttp() {
        // Reached only from a successful pressed card check, with the wait dialog still open;
        // sends the typed name and ID together with the picked days.
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("user_name", etActivateRealname.getText().toString().trim());
        params.put("id_card_no", etActivateIdcard.getText().toString().trim());
        params.put("account_no", etActivateBankcard.getText().toString().trim());
        params.put("mobile_no", etActivatePhone.getText().toString().trim());
        params.put("source", "repay");
        params.put("uuid_code", activateCode);
        params.put("mobile_code", etActivateMsgcode.getText().toString().trim());
        params.put("repayment_date", hkDay);
        params.put("statement_date", zdDay);

        // Only the WeChat entry path adds its unionid; reqSuperLoginHttp later uses the same
        // bundle value.
        if(TextUtils.equals(getString(R.string.activate_wechat_login), bundle.getString("tag",""))){
            params.put("unionid", bundle.getString("wechat_unionid"));
        }
        OkHttpClientManager.postAsyn(ApiUtil.MERINFOADD_URL, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                isPressBtn = false;
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.MERINFOADD_TAG));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                // Cleared first because the submission is over whatever the outcome; the dialog
                // may stay open for a follow-up login.
                isPressBtn = false;
                try {
                    Gson gson = new Gson();
                    CommonBean comBean = gson.fromJson(response, CommonBean.class);
                    if ("200".equals(comBean.getStatus())) {   //激活成功
                        // The launch tag picks the follow-up. Registration or login logs in again
                        // with the bundle's phone and password, WeChat logs in by unionid, and any
                        // other entry shows the server message and stays here.
                        if (TextUtils.equals(getString(R.string.reg_title), bundle.getString("tag", "")) ||
                                TextUtils.equals(getString(R.string.activate_login), bundle.getString("tag", ""))) {
                            reqLoginHttp(); //登录
                        } else if (TextUtils.equals(getString(R.string.activate_wechat_login), bundle.getString("tag", ""))) {
                            reqSuperLoginHttp();
                        } else {
                            hideWaitDialog();
                            showToast(comBean.getMsg());
                        }
                    } else {   //失败
                        hideWaitDialog();
                        showToast(comBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.MERINFOADD_TAG));
                }
            }
        }, ApiUtil.MERINFOADD_URL);
    }

    // 添加用户信用卡
    private void reqAddCreditHttp() {

        // Uses the unmasked name and ID from stored user data plus the stored merchant number.
        // Success closes the screen; failure keeps it open with the server message.
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("merchantNo", UserData.getUserDataInSP().getMerchant_no());
        params.put("account_name", name);
        params.put("id_card_no", idCard);
        params.put("account_no", etActivateBankcard.getText().toString().trim());
        params.put("mobile_no", etActivatePhone.getText().toString().trim());
        params.put("uuid_code", activateCode);
        params.put("mobile_code", etActivateMsgcode.getText().toString().trim());
        params.put("repayment_date", hkDay);
        params.put("statement_date", zdDay);

        OkHttpClientManager.postAsyn(ApiUtil.CREDITCARDADD_URL, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                isPressBtn = false;
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.CREDITCARDADD_TAG));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                isPressBtn = false;
                try {
                    Gson gson = new Gson();
                    CommonBean comBean = gson.fromJson(response, CommonBean.class);
                    if ("200".equals(comBean.getStatus())) {   //操作成功
                        finish();
                    } else {   //失败
                        showToast(comBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.CREDITCARDADD_TAG));
                }
            }
        }, ApiUtil.CREDITCARDADD_URL);

    }

    // 登录
    private void reqLoginHttp() {
        // Logs in with the phone and password passed in the launch bundle; a failure clears the
        // stack back to the login screen.
        NetUtil.getInstance().reqLoginHttp(bundle.getString("login_phone"), bundle.getString("login_pwd"), new NetUtil.NetCallback<String>() {
            @Override
            public void onError(String error, Exception e) {
                hideWaitDialog();
                ScreenSwitch.clearTopActivity(mContext, LoginAct.class);
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                // The broadcast goes through the local manager before home opens and this screen
                // closes.
                broadcastManager.sendBroadcast(new Intent("cn.albeza.superrepay.regact"));
                goActivity(HomeActivity.class);
                finish();
            }
        }, mContext);
    }
    // 微信登录
    private void reqSuperLoginHttp() {
        // Logs in by the WeChat unionid with login type "weixin_login" and a null first argument;
        // on failure only the dialog closes and the user stays here.
        NetUtil.getInstance().reqWechatLoginHttp(null, bundle.getString("wechat_unionid"), "weixin_login", new NetUtil.NetCallback<String>() {
            @Override
            public void onError(String error, Exception e) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                broadcastManager.sendBroadcast(new Intent("cn.albeza.superrepay.regact"));
                goActivity(HomeActivity.class);
                finish();
            }
        }, mContext);
    }


    /**
     * After each change it re-runs checkWidget(1) silently. Only the background changes and the
     * button stays clickable, so a press still runs the check that shows toasts.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke; with all else valid, typing the eleventh phone digit can be
            // what switches the background to the selected one.
            if (checkWidget(1)) {
                btnActivate.setBackgroundResource(R.drawable.mian_btn_bg_select);
            } else {
                btnActivate.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
