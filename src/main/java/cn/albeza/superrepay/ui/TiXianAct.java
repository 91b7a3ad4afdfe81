/*
 * Runs the withdrawal screen. It checks the amount typed against the available balance passed in
 * the Intent extras, then drives a chain of asynchronous requests. The chain checks for a
 * settlement account, offers a card list or a bind-card dialog when there is none, binds a chosen
 * card, and finally submits the signed cash-out. Every request goes through sendHttpRequest, which
 * fills the shared params field. The response callback reads the "tag" entry from that same field
 * to decide which step comes next. The outcome screen, TiXianSuccessAct, receives code 3 for
 * success or 4 for failure.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.AccInfoBean;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.HasAccBean;
import cn.albeza.superrepay.bean.MerCardListBean;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.UserData;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.enc.Md5;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.MathUtil;
import com.ralmemex.android.util.MoneyTools;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Map;

public class TiXianAct extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_tixian_balance)
    TextView tvTixianBalance;
    @BindView(R.id.tv_tixian_frozen)
    TextView tvTixianFrozen;
    @BindView(R.id.et_tixian_amount)
    EditText etTixianAmount;
    @BindView(R.id.btn_tixian)
    Button btnTixian;

    /**
     * Rebuilt on every sendHttpRequest call. The callbacks read "tag" and "url" from this field,
     * so they always see the values of the most recent request.
     */
    private Map<String, String> params;
    /**
     * Two-decimal withdrawal amount, set only when checkWidget passes. It is later sent as
     * "amount" and used in the signature.
     */
    private String moneySum = "";
    private Bundle bundle;
    /**
     * Upper limit for the withdrawal check. It holds the text from the "strAvaliBalance" extra and
     * must parse as a number for checkWidget to compare against it.
     */
    private String strAvaliBalance = "0.00";
    private String strFreezeAmount = "0.00";
    /**
     * Card number picked on the settlement-card screen. It is sent with the bind-account request.
     */
    private String tempBindAccCardNo = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tixian;
    }

    @Override
    public void initView() {
        titleBar.setTitleText("提现");
        titleBar.setLeftText("返回");
        btnTixian.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);

        // Both balance strings come from the launching activity's extras. They are shown as given,
        // without reformatting.
        bundle = getIntent().getExtras();
        strAvaliBalance = bundle.getString("strAvaliBalance");
        strFreezeAmount = bundle.getString("strFreezeAmount");
        tvTixianBalance.setText(strAvaliBalance);
        tvTixianFrozen.setText(strFreezeAmount);
    }

    @Override
    public void eventOnClick() {
        // The MoneyTools listener is attached before the watcher below, so both react to every
        // edit of the amount field.
        MoneyTools.setEditListener(etTixianAmount);
        etTixianAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Flag 1 validates silently. The button background changes on each keystroke
                // without showing toasts.
                if (checkWidget(1)) {
                    btnTixian.setBackgroundResource(R.drawable.mian_btn_bg_select);
                } else {
                    btnTixian.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
                }

            }
            @Override
            public void afterTextChanged(Editable edt) {
                // Trims input to two decimals by deleting the third decimal digit. Editable
                // changes re-run this watcher, so longer tails shrink one digit per pass. For
                // example, "12.345" has posDot 2 and 3 decimals, so delete(5, 6) gives "12.34".
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                // Returns when there is no dot (-1) or when the dot is the first character (0).
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    @OnClick(R.id.btn_tixian)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tixian:
                // Flag 2 shows the validation toasts. The request chain starts only with a valid
                // amount, which also leaves moneySum set.
                if (checkWidget(2)) {
                    sendHttpRequest(ApiUtil.MERCHANT_HASACC_TAG);
                }
                break;
        }
    }

    /**
     * Returns true only for a parsable amount that is above zero and at most the available
     * balance. Any flag other than 1 shows a toast explaining the rejection. For example, with a
     * balance of "100.00", an input of "150" fails the second test, while "99.5" passes and sets
     * moneySum.
     */
    private boolean checkWidget(int flag) {
        boolean result = false;
        String moneyStr = etTixianAmount.getText().toString().trim();
        if (MoneyTools.isAmount(moneyStr)) {
            // Zero and negative amounts are rejected before the balance comparison.
            if (Float.valueOf(moneyStr) <= 0.0f) {
                if (1 != flag) {
                    Toast.makeText(mContext, "请输入正确提现金额", Toast.LENGTH_LONG).show();
                }
            } else if (Double.valueOf(moneyStr) > Double.valueOf(strAvaliBalance)) {
                if (1 != flag) {
                    Toast.makeText(mContext, "提现金额不能超出账户余额", Toast.LENGTH_LONG).show();
                }
            } else {
                // moneySum is written only on success. A failed check keeps the value from the
                // last valid amount.
                moneySum = MathUtil.twoNumber(moneyStr);
                result = true;
            }
        } else {
            if (1 != flag) {
                Toast.makeText(mContext, "请输入提现金额", Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }

    /**
     * Shows the wait dialog and builds the parameters for one step of the withdrawal flow. It then
     * issues a GET whose callback hides the dialog and either moves the flow on or reports an
     * error with the step's tag.
     */
    private void sendHttpRequest(int taskId) {
        showWaitDialog();
        params = ApiUtil.getParams(mContext);
        switch (taskId) {
            case ApiUtil.MERCHANT_HASACC_TAG:

                params.put("tag", String.valueOf(ApiUtil.MERCHANT_HASACC_TAG));
                params.put("url", ApiUtil.MERCHANT_HASACC_URL);
                params.put("merNo", UserData.getInstance().getMerchant_no());
                params.put("c", "");
                break;
            case ApiUtil.MERCHANT_BINDACCCARD_TAG:

                params.put("tag", String.valueOf(ApiUtil.MERCHANT_BINDACCCARD_TAG));
                params.put("url", ApiUtil.MERCHANT_BINDACCCARD_URL);
                params.put("merNo", UserData.getInstance().getMerchant_no());
                params.put("cardNo", tempBindAccCardNo);
                params.put("c", "");
                break;
            case ApiUtil.MERCHANT_CLIENTCASH_TAG:
                String key = "SIGN_KEY_PLACEHOLDER";
                params.put("tag", String.valueOf(ApiUtil.MERCHANT_CLIENTCASH_TAG));
                params.put("url", ApiUtil.MERCHANT_CLIENTCASH_URL);
                params.put("merNo", UserData.getInstance().getMerchant_no());
                params.put("amount", moneySum);
                // The signature is the MD5 of "merNo=<merchant>&amount=<moneySum>" with the key
                // appended directly after the amount, with no separator.
                String signStr = Md5.encode("merNo=" + UserData.getInstance().getMerchant_no() + "&amount=" + moneySum + key);
                params.put("sign", signStr);
                params.put("c", "");
                break;
            case ApiUtil.MERCHANT_MERCARDLIST_TAG:

                params.put("tag", String.valueOf(ApiUtil.MERCHANT_MERCARDLIST_TAG));
                params.put("url", ApiUtil.MERCHANT_MERCARDLIST_URL);
                params.put("merNo", UserData.getInstance().getMerchant_no());
                params.put("c", "");
                break;
            case ApiUtil.MERCHANT_ACCINFO_TAG:

                params.put("tag", String.valueOf(ApiUtil.MERCHANT_ACCINFO_TAG));
                params.put("url", ApiUtil.MERCHANT_ACCINFO_URL);
                params.put("merNo", UserData.getInstance().getMerchant_no());
                params.put("c", "");
                break;
        }

        // The URL is passed both as the request address and as the final argument to getAsyn.
        OkHttpClientManager.getAsyn(params.get("url"), params,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideWaitDialog();
                        LogUtils.d("  onError : ");
                        showToast(String.format(mContext.getResources().getString(R.string.network_error), params.get("tag")));
                    }

                    @Override
                    public void onResponse(final String response) {
                        LogUtils.d("response  : " + response);
                        hideWaitDialog();
                        try {
                            // Dispatches on the tag stored in params. A parse failure in any
                            // branch falls into the catch block, which shows the exception_getdata
                            // message.
                            switch (Integer.valueOf(params.get("tag"))) {
                                case ApiUtil.MERCHANT_HASACC_TAG:
                                    HasAccBean hasAccBean = new Gson().fromJson(response, HasAccBean.class);
                                    // 200 means a settlement account exists, so the card list is
                                    // queried next. 403 prompts the user to bind a deposit card
                                    // instead. Any other status is ignored.
                                    if ("200".equals(hasAccBean.getStatus())) {
                                        sendHttpRequest(ApiUtil.MERCHANT_MERCARDLIST_TAG);
                                    } else if ("403".equals(hasAccBean.getStatus())) {
                                        addDepositCardDialog();
                                    }
                                    break;
                                case ApiUtil.MERCHANT_BINDACCCARD_TAG:
                                    CommonBean bindAccBean = new Gson().fromJson(response, CommonBean.class);
                                    if ("200".equals(bindAccBean.getStatus())) {
                                        sendHttpRequest(ApiUtil.MERCHANT_CLIENTCASH_TAG);
                                    } else if ("403".equals(bindAccBean.getStatus())) {
                                        showToast(bindAccBean.getMsg());
                                    }
                                    break;
                                case ApiUtil.MERCHANT_CLIENTCASH_TAG:
                                    CommonBean clientCashBean = new Gson().fromJson(response, CommonBean.class);
                                    // Success and 403 both open the outcome screen, with code 3 or
                                    // 4, and close this one. 404 shows the server message and
                                    // closes without opening it.
                                    if ("200".equals(clientCashBean.getStatus())) {
                                        bundle = new Bundle();
                                        bundle.putInt("tixian_repay_key", 3);
                                        goActivity(TiXianSuccessAct.class, bundle);
                                        finish();
                                    } else if ("403".equals(clientCashBean.getStatus())) {
                                        showToast(clientCashBean.getMsg());
                                        bundle = new Bundle();
                                        bundle.putInt("tixian_repay_key", 4);
                                        goActivity(TiXianSuccessAct.class, bundle);
                                        finish();
                                    } else if ("404".equals(clientCashBean.getStatus())) {
                                        showToast(clientCashBean.getMsg());
                                        finish();
                                    }
                                    break;
                                case ApiUtil.MERCHANT_MERCARDLIST_TAG:
                                    MerCardListBean merCardListBean = new Gson().fromJson(response, MerCardListBean.class);
                                    // 200 goes straight to the cash-out. 403 opens the card list
                                    // for the user to pick from, and the pick returns through
                                    // onActivityResult.
                                    if ("200".equals(merCardListBean.getStatus())) {
                                        sendHttpRequest(ApiUtil.MERCHANT_CLIENTCASH_TAG);
                                    } else if ("403".equals(merCardListBean.getStatus())) {
                                        bundle = new Bundle();
                                        bundle.putSerializable("merCardList", merCardListBean);
                                        goActivityForResult(SettlementCardAct.class, bundle, CARD_LIST_REQUEST_CODE);
                                    }
                                    break;
                                case ApiUtil.MERCHANT_ACCINFO_TAG:
                                    AccInfoBean accInfoBean = new Gson().fromJson(response, AccInfoBean.class);
                                    if ("200".equals(accInfoBean.getStatus())) {
                                        // Only the first entry of the data list is used. Its
                                        // pre-freeze and settling amounts replace the two balance
                                        // labels.
                                        AccInfoBean.DataBean accInfoData = accInfoBean.getData().get(0);
                                        double preFreezeAmount = accInfoData.getPreFreezeAmount();
                                        double settlingAmount = accInfoData.getSettlingAmount();
                                        tvTixianBalance.setText(MathUtil.twoNumber(String.valueOf(preFreezeAmount)));
                                        tvTixianFrozen.setText(MathUtil.twoNumber(String.valueOf(settlingAmount)));
                                        LogUtils.d("preFreezeAmount:" + preFreezeAmount + "  settlingAmount:" + settlingAmount);
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), params.get("tag")));
                        }
                    }

                }, params.get("url"));
    }

    /**
     * Tells the user to bind a settlement card first. The positive button opens AddDepositCardAct
     * without dismissing the dialog, while the negative button only dismisses it.
     */
    private void addDepositCardDialog() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitles("温馨提示");
        dialog.setMessage("请先绑定结算卡,绑定后不能修改");
        dialog.setCancelable(true);
        dialog.setPositiveButton("绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(AddDepositCardAct.class);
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

    /**
     * Request code for SettlementCardAct. The 202 result code below marks a card that was
     * selected.
     */
    private static final int CARD_LIST_REQUEST_CODE = 200;
    private static final int CARD_LIST_RESULT_CODE = 202;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 202 result with data continues the flow. That result carries the chosen card as
        // the "merCardBean" extra, and its number is bound before the cash-out is retried.
        if (requestCode == CARD_LIST_REQUEST_CODE && data != null) {
            switch (resultCode) {
                case CARD_LIST_RESULT_CODE:
                    MerCardListBean.DataBean merCardBean = (MerCardListBean.DataBean) data.getExtras().get("merCardBean");
                    tempBindAccCardNo = merCardBean.getCardNo();
                    sendHttpRequest(ApiUtil.MERCHANT_BINDACCCARD_TAG);
                    break;
            }
        }
    }

}
