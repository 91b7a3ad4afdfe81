/*
 * Collects the details for adding a bank card and submits them with a photo. The card number is
 * checked by reqCheckCreditCards, which fills the bank name. The area comes from a city picker,
 * which sets province, city and district. The branch comes from a server list, which sets cnap and
 * the branch name, and the photo comes back from a camera screen into filepath and photoFile. Each
 * edit or selection recolours the add button through checkWidget(1). Pressing the button runs
 * checkWidget(2), sets isPressBtn and re-checks the card, and only a "200" card check then calls
 * addDepositCardHttp.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.BankCnapBean;
import cn.albeza.superrepay.bean.BankNameBean;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.Bimp;
import cn.albeza.superrepay.utils.CardTools;
import cn.albeza.superrepay.utils.CityPickerUtils;
import cn.albeza.superrepay.utils.UserData;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.dialog.DialogUtil;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ABRegUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * @网络请求 addDepositCard
 */
public class AddDepositCardAct extends BaseActivity {

    @BindView(R.id.et_account_name)
    EditText etAccountName;
    @BindView(R.id.et_id_card_no)
    EditText etIdCardNo;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_add_bank_card)
    Button btnAddBankCard;
    @BindView(R.id.et_account_no)
    EditText etAccountNo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_area)
    TextView tvBankArea;
    @BindView(R.id.et_branch_name)
    TextView etBranchName;
    @BindView(R.id.tv_send_sms_code)
    TextView tvSendSmsCode;
    @BindView(R.id.iv_add_photo1)
    ImageView ivAddPhoto1;
    @BindView(R.id.iv_add_photo)
    ImageView ivAddPhoto;
    @BindView(R.id.rl_add_photo)
    RelativeLayout rlAddPhoto;
    /**
     * Counts down the wait before a new SMS code can be requested; started on send and stopped
     * early on failure or when the activity stops.
     */
    private CountDownTimer mCountDownTimer;
    private OptionsPickerView pvCityOptions;
    private String province;
    private String city;
    private String district;
    private File photoFile;
    private String filepath;
    /**
     * Request code passed to the camera screen and matched again in onActivityResult.
     */
    private final int PHOTO_PZ = 10;
    /**
     * Sent to the camera screen as the photo name and used as the upload field name for photoFile.
     */
    private String fileKey = "yhkzm";
    private String cnap;
    /**
     * True only while a card check started from the add button is in flight, so that a successful
     * check goes on to submit. Every error path and every submission result resets it.
     */
    boolean isPressBtn = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_deposit_card;
    }

    @Override
    public void initView() {
        // Loads the picker's region data off the UI thread so the screen opens without waiting;
        // the picker itself is built later, on the first area click.
        new Thread(){
            public void run() {
                CityPickerUtils.initData(mContext);
            }
        }.start();
        // Runs for 60 000 ms and ticks every 1000 ms. The label shows whole seconds left, so 59
        // 500 ms left displays 59.
        mCountDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendSmsCode.setText(String.format(mContext.getResources().getString(R.string.reg_getmsgcode_again), "" + millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvSendSmsCode.setText(getString(R.string.reg_getmsgcode));
                tvSendSmsCode.setEnabled(true);
            }
        };
        // Name and ID number are shown masked in eventOnClick and can't be edited; the submission
        // reads the unmasked values from UserData instead.
        etAccountName.setEnabled(false);
        etIdCardNo.setEnabled(false);
    }

    @Override
    public void eventOnClick() {
        // Each watched field refreshes the add button's look after every edit.
        etAccountNo.addTextChangedListener(new MyTextWatcher());
        etAccountName.addTextChangedListener(new MyTextWatcher());
        etIdCardNo.addTextChangedListener(new MyTextWatcher());
        etPhone.addTextChangedListener(new MyTextWatcher());
        etVerifyCode.addTextChangedListener(new MyTextWatcher());

        // Leaving the card number field checks it on the server when it passes the local check,
        // which fills in the bank name. isPressBtn is false here, so nothing is submitted.
        etAccountNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (CardTools.isBankCardNo(etAccountNo.getText().toString().trim())) {
                        reqCheckCreditCards();
                    } else {
                        showToast(getString(R.string.please_input_right_bankno));
                    }
                }
            }
        });
        etAccountName.setText(CardTools.hideNameWithStar(UserData.getUserDataInSP().getUser_name()));
        etIdCardNo.setText(CardTools.hideIdCardNumWithStar(UserData.getUserDataInSP().getId_card_no()));


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling alone would leave the label counting and the button disabled; calling
        // onFinish resets the label and re-enables sending.
        mCountDownTimer.cancel();
        mCountDownTimer.onFinish();
    }

    @OnClick({R.id.tv_bank_name, R.id.tv_bank_area, R.id.et_branch_name, R.id.iv_branch_issue, R.id.tv_send_sms_code
            , R.id.iv_add_photo1, R.id.iv_add_photo, R.id.btn_add_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_name:
                reqCheckCreditCards();
                break;
            case R.id.tv_bank_area:
                // The picker is built once on the first click and reused after that.
                if (pvCityOptions == null) {
                    pvCityOptions = CityPickerUtils.getCityPickerView(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            tvBankArea.setText(CityPickerUtils.getArea(options1, options2, options3));
                            province = CityPickerUtils.getProvince(options1);
                            city = CityPickerUtils.getCity(options1, options2);
                            district = CityPickerUtils.getDistrict(options1, options2, options3);
                            // The area is part of checkWidget, so the button look is refreshed
                            // once province, city and district are set.
                            setAddBtnStatus();
                        }
                    });
                }
                pvCityOptions.show();
                break;
            case R.id.et_branch_name:
                // The branch list depends on both the card number and the chosen city, so both
                // must be present before getBankAndCnap runs.
                if (!CardTools.isBankCardNo(etAccountNo.getText().toString().trim())) {
                    showToast("请输入正确银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(tvBankArea.getText().toString().trim())) {
                    showToast("请选择开户地区");
                    return;
                }
                getBankAndCnap();
                break;
            case R.id.iv_branch_issue:
                CustomDialog mCustomDialog = new CustomDialog(mContext);
                mCustomDialog.setTitles(getString(R.string.dialog_title));
                mCustomDialog.setMessage(getString(R.string.add_bankcard_zhihang_hint));
                mCustomDialog.setPositiveButton(getString(R.string.dialog_i_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                        .show();
                break;
            case R.id.tv_send_sms_code:

                // The pattern needs a leading 1, one digit from 3 to 8, then nine digits, as in
                // 13812345678. The button is disabled and the timer started right away; an error
                // or a refusal of the SMS request stops it.
                if (ABRegUtil.isRegiest(etPhone.getText().toString().trim(), "^[1][3-8]\\d{9}")) {
                    getMsgCodeHttp();
                    tvSendSmsCode.setEnabled(false);
                    mCountDownTimer.start();
                } else {
                    showToast(getString(R.string.reg_input_phone_hint));
                }
                break;
            case R.id.iv_add_photo1:   //添加照片
            case R.id.iv_add_photo:   //添加照片
                // Request code 100 ties the result to the PermissionSuccess and PermissionFail
                // handlers below.
                PermissionGen.needPermission(mContext, 100,
                        new String[]{
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.CAMERA
                        }
                );
                break;

            case R.id.btn_add_bank_card:  //添加银行卡
                // Any type other than 1 shows a toast for the first missing item; only a full pass
                // starts the check-then-submit chain.
                if(checkWidget(2)){
                    isPressBtn = true;
                    reqCheckCreditCards();
                }
                break;

        }
    }

    /**
     * type 为 1 时只校验不提示
     */
    private boolean checkWidget(int type){
        if(!CardTools.isBankCardNo(etAccountNo.getText().toString().trim())){
            if(1 != type){
                showToast(getString(R.string.please_input_right_bankno));
            }
            return false;
        }else if(TextUtils.isEmpty(tvBankArea.getText().toString().trim())){
            if(1 != type){
                showToast(getString(R.string.please_choice_bankcard_account_address));
            }
            return false;
        }else if(TextUtils.isEmpty(etBranchName.getText().toString().trim())){
            if(1 != type){
                showToast(getString(R.string.please_choice_zh));
            }
            return false;
        }else if(!ABRegUtil.isRegiest(etPhone.getText().toString().trim(), "^[1][3-8]\\d{9}")){
            if(1 != type){
                showToast(getString(R.string.reg_input_phone_hint));
            }
            return false;
        }else if(TextUtils.isEmpty(etVerifyCode.getText().toString().trim())){
            if(1 != type){
                showToast(getString(R.string.reg_input_msgcode_hint));
            }
            return false;
        }else if(TextUtils.isEmpty(filepath) || !photoFile.exists() ){
            if(1 != type){
                showToast("请添加照片");
            }
            return false;
        }

        return true;
    }

    @OnClick(R.id.iv_add_photo)
    public void onViewClicked() {

    }

    /**
     * Builds the form and posts it with photoFile attached under fileKey. Name and ID number come
     * from UserData, not from the masked fields. Province, city and district come from the area
     * picker and cnaps from the branch picker. The wait dialog opened by reqCheckCreditCards stays
     * up until one of these callbacks hides it.
     */
    private void addDepositCardHttp() {
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("merchantNo",UserData.getUserDataInSP().getMerchant_no());
        params.put("account_no", etAccountNo.getText().toString().trim());
        params.put("account_name", UserData.getUserDataInSP().getUser_name());
        params.put("id_card_no", UserData.getUserDataInSP().getId_card_no());
        params.put("mobile_no", etPhone.getText().toString().trim());
        params.put("mobile_code", etVerifyCode.getText().toString().trim());
        params.put("account_province", province);
        params.put("account_city", city);
        params.put("account_district", district);
        params.put("cnaps", cnap);
        params.put("zh_name", etBranchName.getText().toString());
        params.put("source", "repay");
        try {
            OkHttpClientManager.postAsyn(ApiUtil.add_deposit_card_url, photoFile, fileKey, params,
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            isPressBtn = false;
                            hideWaitDialog();
                            LogUtils.d("addDepositCard  onError : ");
                            showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.add_deposit_card_tag));
                        }

                        @Override
                        public void onResponse(String response) {
                            hideWaitDialog();
                            isPressBtn = false;
                            LogUtils.d("addDepositCard response : ", response);
                            try {
                                CommonBean bean = new Gson().fromJson(response, CommonBean.class);
                                hideWaitDialog();
                                // The server message is shown whatever the status; only status
                                // "200" closes the screen.
                                showToast(bean.getMsg());
                                if ("200".equals(bean.getStatus())) {
                                    finish();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.add_deposit_card_tag));
                            }

                        }

                    }, ApiUtil.add_deposit_card_url);
        } catch (IOException e) {
            e.printStackTrace();
            hideWaitDialog();
            isPressBtn = false;
        }
    }


    /**
     * Asks the server to send a code to the entered phone. The countdown has already started, so
     * the callbacks only stop it when sending fails.
     */
    private void getMsgCodeHttp() {
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("mobile_no", etPhone.getText().toString().trim());
        params.put("type", "1001");
        OkHttpClientManager.postAsyn(ApiUtil.reg_msgcode_url, params, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.reg_msgcode_tag));
                // No code is on the way: sending is enabled again at once.
                mCountDownTimer.cancel();
                mCountDownTimer.onFinish();
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    CommonBean codeBean = new Gson().fromJson(response, CommonBean.class);
                    // A refused request re-enables sending at once. A response that fails to parse
                    // is only printed and leaves the timer running.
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

    /**
     * 校验卡号；点击添加按钮后校验通过则继续提交
     */
    private void reqCheckCreditCards() {
        // The wait dialog appears only when the add button started the check; checks from focus
        // loss or a bank name click run silently.
        if(isPressBtn){
            showWaitDialog();
        }
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("accountNo", etAccountNo.getText().toString().trim());
        params.put("reqCardType", "2");
        OkHttpClientManager.postAsyn(ApiUtil.CHECKCARD_URL, params, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                isPressBtn = false;
                tvBankName.setText("");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.CHECKCARD_TAG));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                try {
                    BankNameBean bankNameBean = new Gson().fromJson(response, BankNameBean.class);
                    // On success the bank name is filled in. When the button started the check,
                    // the wait dialog is left open and submission continues in addDepositCardHttp.
                    if ("200".equals(bankNameBean.getStatus())) {
                        tvBankName.setText(bankNameBean.getData().getBank_name());
                        if(isPressBtn){
                            addDepositCardHttp();
                        }
                    } else {
                        // A rejected card clears the bank name and the pending submission, and the
                        // server's message is shown in a dialog.
                        hideWaitDialog();
                        isPressBtn = false;
                        tvBankName.setText("");
                        DialogUtil.getSingleCustomDialog(mContext, getString(R.string.dialog_title),
                                bankNameBean.getMsg(), getString(R.string.dialog_i_know), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                    isPressBtn = false;
                    tvBankName.setText("");
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.CHECKCARD_TAG));
                }
            }

        }, ApiUtil.CHECKCARD_URL);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Starts the camera screen with the photo name; its result comes back to onActivityResult
        // under PHOTO_PZ.
        bundle = new Bundle();
        bundle.putString("photo_name", fileKey);
        goActivityForResult(CameraActivity.class, bundle, PHOTO_PZ);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {

        // Shown when any of the storage or camera permissions is refused; it can't be dismissed by
        // cancelling.
        CustomDialog mCustomDialog = new CustomDialog(mContext);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setTitles(getString(R.string.permission_title));
        mCustomDialog.setMessage(getString(R.string.permission_denied));
        mCustomDialog.setPositiveButton(getString(R.string.permission_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the system result to PermissionGen, which calls the method annotated for request
        // code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early when a result other than OK arrives without data; only RESULT_OK results
        // are processed below.
        if (data == null && (resultCode == RESULT_CANCELED || RESULT_OK != resultCode)) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PZ:
                    // The camera screen returns the saved image path under "filePath"; both
                    // filepath and photoFile are set from it, which checkWidget relies on.
                    filepath = data.getStringExtra("filePath");
                    photoFile = new File(filepath);
                    ivAddPhoto1.setImageBitmap(Bimp.decodeFile(filepath, 200));
                    // The preview now shows the photo, so the add-photo placeholder is hidden.
                    ivAddPhoto.setVisibility(View.GONE);
                    setAddBtnStatus();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Shared by the five edit fields; only afterTextChanged acts, so the button look follows every
     * edit.
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setAddBtnStatus();
        }
    }

    /**
     * Changes only the background; the button stays clickable, and a click still runs
     * checkWidget(2), which shows what is missing.
     */
    private void setAddBtnStatus() {

        if (checkWidget(1)) {
            btnAddBankCard.setBackgroundResource(R.drawable.mian_btn_bg_select);
        } else {
            btnAddBankCard.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
        }
    }


    /**
     * Fetches the branches for the card number in the chosen city and shows them in a picker on
     * status "200"; any other status shows the server message.
     */
    private void getBankAndCnap() {
        showWaitDialog();
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("account_no", etAccountNo.getText().toString().trim());
        params.put("reqCardType", "2");
        // city is set only by the area picker. The branch click handler first requires the area
        // text to be non-empty, and that text is set in the same callback as city.
        params.put("cityName", city);
        OkHttpClientManager.postAsyn(ApiUtil.GETBANKANDCNAP_URL, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.GETBANKANDCNAP_TAG));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    BankCnapBean bankCnapBean = new Gson().fromJson(response, BankCnapBean.class);
                    if ("200".equals(bankCnapBean.getStatus())) {
                        showBankCnapPickerView(bankCnapBean.getData());
                    } else {
                        showToast(bankCnapBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), ApiUtil.GETBANKANDCNAP_TAG));
                }
            }

        }, ApiUtil.GETBANKANDCNAP_URL);
    }

    /**
     * Builds a new one-column picker on each call; options1 indexes infos directly, and the other
     * two indexes are ignored.
     */
    private void showBankCnapPickerView(final List<BankCnapBean.BankCnapInfo> infos) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The branch's cnaps number is kept as a string for the submission, and
                        // its bank name is shown as the chosen branch.
                        cnap = String.valueOf(infos.get(options1).getCnaps_no());
                        etBranchName.setText(infos.get(options1).getBank_name());
                    }
                })
                .build();
        pvOptions.setPicker(infos);
        pvOptions.show();
    }
}
