/*
 * Lists debit cards and lets the user change which one is the settlement card through a network
 * call. convert masks the card details and turns the flag view into either a plain label for the
 * current card or a clickable button for the others. A tap stores the card in tempModel and calls
 * bindCardHttpRequest, which fills the shared params map, shows a wait dialog and sends an
 * asynchronous GET. The callback reads the tag back from the same params, hides the dialog and, on
 * status "200", calls notifyDeposit to move the flag and redraw the list.
 */
package cn.albeza.superrepay.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.DepositCardInfo;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.CardTools;
import cn.albeza.superrepay.utils.UserData;

import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;
import com.ralmemex.android.dialog.DialogHelper;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseApplication;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Debit card rows. The card with hasAcc "1" is the current settlement card. Tapping another card
 * sends request MERCHANT_BINDACCCARD_TAG to bind it, and on success that card alone is marked.
 */
public class MyDepositCardAdapter extends ABBaseAdapter<DepositCardInfo> {

    /**
     * Created lazily by showWaitDialog and set back to null by hideWaitDialog, so each request
     * after a dismiss builds a fresh dialog.
     */
    private ProgressDialog _waitDialog;//加载框
    /**
     * Gates both dialog methods: when false, showWaitDialog returns null and hideWaitDialog does
     * nothing.
     */
    private boolean _isVisible=true;   //是否加载弹出层
    /**
     * Built per request and read again inside the callback for the tag, URL and error text, so it
     * must not be replaced before the response arrives.
     */
    private Map<String, String> params;
    /**
     * Card from the latest tap; the success callback passes it to notifyDeposit to decide which
     * row becomes the settlement card.
     */
    private DepositCardInfo tempModel;

    public MyDepositCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_deposit_card;
    }

    @Override
    public void convert(ABViewHolder viewholder, final  DepositCardInfo model, int position) {
        viewholder.setImageResource(R.id.iv_warn, CardTools.getBankIconById(model.getBank_code()));
        viewholder.setText(R.id.tv_bank_name,model.getBank_name());

        StringBuffer sb = new StringBuffer("尾号");
        sb.append(model.getAccount_no().substring(model.getAccount_no().length()-4));
        sb.append(" | ");
        // Masks the holder name as its first character plus one star for each remaining character,
        // so a three-character name becomes its first character followed by "**"; an empty name
        // makes substring throw.
        sb.append(model.getAccount_name().substring(0, 1));
        for (int i = model.getAccount_name().length(); i > 1 ; i--) {
            sb.append("*");
        }
        viewholder.setText(R.id.tv_bank_info,sb.toString());

        TextView tv = viewholder.getView(R.id.tv_debit_card_flag);
        if ("1".equals(model.getHasAcc())) {
            tv.setBackground(null);
            tv.setTextColor(mContext.getResources().getColor(R.color.gray_text_color_3));
            tv.setText(mContext.getString(R.string.debit_card));
            // The current card's flag becomes a plain label that cannot be clicked.
            tv.setClickable(false);
        } else {
            tv.setBackgroundResource(R.drawable.blue_border_bg_selected);
            tv.setTextColor(mContext.getResources().getColor(R.color.style_btn_color_nor));
            tv.setText(mContext.getString(R.string.set_debit_card));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tempModel = model;
                    bindCardHttpRequest(ApiUtil.MERCHANT_BINDACCCARD_TAG, model.getCard_no());
                }
            });
        }
    }

    /**
     * Marks only the row whose id equals the given card's id with hasAcc "1" and resets every
     * other row to "0". It then passes a new list holding the same objects to setList so the
     * adapter redraws.
     */
    private void notifyDeposit(DepositCardInfo model) {
        List<DepositCardInfo> tempDepositList = getDatas();
        for (int i = 0; i < tempDepositList.size(); i++) {
            DepositCardInfo tempCardInfo = tempDepositList.get(i);
            //设置其状态为默认卡
            if (model.getId() == tempCardInfo.getId()) {
                tempCardInfo.setHasAcc("1");
            } else {
                tempCardInfo.setHasAcc("0");
            }
        }
        List<DepositCardInfo> allList = new ArrayList<>();
        allList.addAll(tempDepositList);
        setList(allList);
    }

    private void bindCardHttpRequest(int taskId, String cardNo) {
        showWaitDialog("请稍候...");
        params = ApiUtil.getParams(mContext);
        // Only MERCHANT_BINDACCCARD_TAG adds fields; any other id adds nothing to the base params
        // from ApiUtil.getParams.
        switch (taskId) {
            case ApiUtil.MERCHANT_BINDACCCARD_TAG:
                params.put("tag", String.valueOf(ApiUtil.MERCHANT_BINDACCCARD_TAG));
                params.put("url", ApiUtil.MERCHANT_BINDACCCARD_URL);
                params.put("merNo", UserData.getInstance().getMerchant_no());
                params.put("cardNo", cardNo);
                params.put("c", "");
                break;
            default:
                break;
        }
        OkHttpClientManager.getAsyn(params.get("url"), params, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                hideWaitDialog();
                LogUtils.d("  onError : ");
                // A network failure shows the network_error text formatted with the request tag
                // and leaves the settlement flag unchanged.
                BaseApplication.showToast(String.format(mContext.getResources().getString(R.string.network_error), params.get("tag")));
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response  : " + response);
                hideWaitDialog();
                try {
                    // The tag is parsed back from the params map to choose how to read the
                    // response; a non-numeric tag throws and ends in the exception toast below.
                    switch (Integer.valueOf(params.get("tag"))) {
                        case ApiUtil.MERCHANT_BINDACCCARD_TAG:
                            CommonBean bindAccBean = new Gson().fromJson(response, CommonBean.class);
                            // "200" shows the server message and moves the flag, "403" only shows
                            // the message, and any other status gives no feedback.
                            if ("200".equals(bindAccBean.getStatus())) {
                                Toast.makeText(mContext, bindAccBean.getMsg(), Toast.LENGTH_LONG).show();
                                notifyDeposit(tempModel);
                            } else if ("403".equals(bindAccBean.getStatus())) {
                                Toast.makeText(mContext, bindAccBean.getMsg(), Toast.LENGTH_LONG).show();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.showToast(String.format(mContext.getResources().getString(R.string.exception_getdata), params.get("tag")));
                }
            }

        }, params.get("url"));
    }

    /*
     * 加载框
     */
    public ProgressDialog showWaitDialog(String message) {
        // The dialog is created once and then reused with the new message, so repeated calls
        // before a hide update the same dialog.
        if(_isVisible){
            if (_waitDialog == null) {
                _waitDialog = DialogHelper.getProgressDialog(mContext, message);
            }
            if (_waitDialog != null) {
                _waitDialog.setMessage(message);
                _waitDialog.show();
            }
            return _waitDialog;
        }
        return null;
    }

    public void hideWaitDialog() {
        if(_isVisible && _waitDialog != null){
            try {
                // If dismiss throws, the exception is printed and _waitDialog is not cleared,
                // because the null assignment comes after the dismiss.
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
