/*
 * Lets the user change a credit card's statement day and repayment day. initView reads the card
 * from the launching bundle, shows the holder's details masked, and fills both day fields from the
 * card. Tapping a day field opens a picker of days 1 to 31, and the choice overwrites that field
 * and its label. The submit button checks that something changed, then posts the card identifiers
 * with both days, and the screen closes when the server answers status "200". The request is
 * tagged with its URL so onDestroy can cancel it.
 */
package cn.albeza.superrepay.ui;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.CardTools;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能描述：更换账单日还款日
 */

public class UpdateBankcardAct extends BaseActivity {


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

    /**
     * Chosen statement day as a string from 1 to 31. It starts as the card's stored value and is
     * sent as statement_date.
     */
    private String zdDay = "";
    /**
     * Chosen repayment day, handled the same way and sent as repayment_date.
     */
    private String hkDay = "";
    /**
     * Card passed in under "credit_card_info". Its stored days are the baseline that the submit
     * check compares against.
     */
    private CreditCardInfo creditCardInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_bankcard;
    }

    @Override
    public void initView() {
        // The launching bundle must carry the card under this key, because every following line
        // reads from it.
        creditCardInfo = bundle.getParcelable("credit_card_info");
        zdDay = creditCardInfo.getStatement_date();
        hkDay = creditCardInfo.getRepayment_date();
        // Name, ID number, card number and phone are shown masked. The unmasked ID and card
        // numbers stay in creditCardInfo and are what go into the request.
        etActivateRealname.setText(CardTools.hideNameWithStar(creditCardInfo.getAccount_name()));
        etActivateIdcard.setText(CardTools.hideIdCardNumWithStar(creditCardInfo.getBusiness_code()));
        etActivateBankcard.setText(CardTools.hideCardNumWithStar(creditCardInfo.getAccount_no()));
        // The label appends 日 to the bare number, so day 5 shows as "5日".
        etActivateZdday.setText(zdDay + "日");
        etActivateHkday.setText(hkDay + "日");
        etActivatePhone.setText(CardTools.hidePhoneNumWithStar(creditCardInfo.getMobile_no()));

        etActivateZdday.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        etActivateHkday.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
    }

    @Override
    public void eventOnClick() {

    }

    @OnClick({R.id.et_activate_zdday, R.id.et_activate_hkday, R.id.btn_activate})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Flag 1 sends the picker's result to the statement day and flag 2 to the repayment
            // day.
            case R.id.et_activate_zdday:
                showTimePickerView(1);
                break;
            case R.id.et_activate_hkday:
                showTimePickerView(2);
                break;
            case R.id.btn_activate:   //更换账单日还款日 okhttp
                // Both days are filled from the card, so this check trips only when the card
                // itself carried an empty day.
                if (TextUtils.isEmpty(zdDay) || TextUtils.isEmpty(hkDay)) {
                    showToast("请选择账单日或还款日");
                    return;
                }
                // Submitting is refused only when both days still equal the card's stored values.
                // Changing either one is enough: statement day 5 to 8 with repayment day left at
                // 20 passes.
                if (zdDay.equals(creditCardInfo.getStatement_date()) && hkDay.equals(creditCardInfo.getRepayment_date())) {
                    showToast("请更换账单日或还款日");
                    return;
                }
                updateCreditCardHttp();

                break;
            default:
                break;
        }
    }

    /**
     * 选择账单日还款日
     */
    private void showTimePickerView(final int flag) {
        // Builds the choices "1" to "31". Index j holds day j+1, so the picker's first-column
        // index maps straight back to a day string.
        final ArrayList<String> dayItems = new ArrayList<>();
        for (int j = 0; j < 31; j++) {
            dayItems.add((j + 1) + "");
        }

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only options1 is read because just one column is set. The flag decides which
                // field and label are updated.
                if (1 == flag) {
                    zdDay = dayItems.get(options1);
                    etActivateZdday.setText(zdDay + "日");
                } else if (2 == flag) {
                    hkDay = dayItems.get(options1);
                    etActivateHkday.setText(hkDay + "日");
                }
            }
        }).build();
        // A single list gives a one-column picker.
        pvOptions.setPicker(dayItems);

        pvOptions.show();
    }

    /**
     * 更换账单日还款日
     */
    private void updateCreditCardHttp() {
        // Starts from the shared base parameters from ApiUtil, then adds the card identity and
        // both chosen days.
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("card_no", creditCardInfo.getCard_no());
        params.put("id_card_no", creditCardInfo.getBusiness_code());
        params.put("account_no", creditCardInfo.getAccount_no());
        params.put("statement_date", zdDay);
        params.put("repayment_date", hkDay);
        // The last argument tags the call with the URL, which is the same tag onDestroy cancels.
        OkHttpClientManager.postAsyn(ApiUtil.update_credit_card_url, params, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("update_credit_card  onError : ");
                // The network_error string is a format pattern, and this request's tag is
                // substituted into it.
                showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.update_credit_card_tag));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("updateCreditCard response : ", response);
                // The response is parsed as CommonBean, and its message is shown as a toast
                // whether or not the update succeeded.
                CommonBean commonBean = new Gson().fromJson(response, CommonBean.class);
                hideWaitDialog();
                showToast(commonBean.getMsg());
                // Only status "200" closes the screen. Any other status leaves the user here to
                // try again.
                if ("200".equals(commonBean.getStatus())) {
                    finish();
                }
            }
        }, ApiUtil.update_credit_card_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels under the same URL tag used when posting, so a pending update is dropped when
        // the screen is destroyed.
        OkHttpClientManager.cancel(ApiUtil.update_credit_card_url);
    }
}
