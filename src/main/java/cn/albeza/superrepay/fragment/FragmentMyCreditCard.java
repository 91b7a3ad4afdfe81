/*
 * Shows the user's credit cards in a list that has a "no card" placeholder as its header and an
 * add-card button as its footer, and lets the user delete a card. Another component pushes the
 * cards in through onDataChange, which shows or hides the placeholder and hands the list to the
 * adapter. The adapter reports delete taps through onDelete, which asks for confirmation and then
 * posts a delete request. A reply with status "200" calls setUserVisibleHint(true) on the parent
 * fragment. eventOnClick uses the adapter built in initView, so it depends on initView having run
 * first.
 */
package cn.albeza.superrepay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.adapter.MyCreditCardAdapter;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.ui.ActivateAct;
import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.UserData;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.ui.BaseFragment;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Map;

public class FragmentMyCreditCard extends BaseFragment implements MyCreditCardAdapter.OnDeleteListener {

    @BindView(R.id.lv_credit_card)
    ListView lvCreditCard;

    /**
     * The header stays in the list at all times; when cards exist, only its image and text are
     * hidden, so the header itself still occupies a row.
     */
    LinearLayout layoutNoCard;

    private ImageView iv;
    private TextView tv;

    private MyCreditCardAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_credit_card;
    }

    @Override
    public void initView() {
        // Inflated with no parent so that it can be attached to the ListView as a header.
        layoutNoCard = (LinearLayout) View.inflate(mContext, R.layout.layout_no_card, null);
        // Added before setAdapter, which ListView required for header views before Android 4.4.
        lvCreditCard.addHeaderView(layoutNoCard);

        iv = (ImageView) layoutNoCard.findViewById(R.id.iv_no_card);

        tv = (TextView) layoutNoCard.findViewById(R.id.tv_no_card);

        adapter = new MyCreditCardAdapter(mContext);
        lvCreditCard.setAdapter(adapter);

        // A standalone button added as the footer, so it scrolls with the list and sits below the
        // last card.
        Button btnAddCard = (Button) View.inflate(mContext, R.layout.btn_add_card, null);
        btnAddCard.setOnClickListener(new View.OnClickListener() {  //添加信用卡
            @Override
            public void onClick(View v) {
                // Reuses the bundle field inherited from the base fragment and passes ActivateAct
                // the add-card title and an empty text.
                bundle = new Bundle();
                bundle.putString("title", getString(R.string.add_creditcard));
                bundle.putString("text", "");
                goActivity(ActivateAct.class, bundle);
            }
        });

        lvCreditCard.addFooterView(btnAddCard);

    }

    @Override
    public void eventOnClick() {
        adapter.setOnDeleteListener(this);
    }

    @Override
    public void onNetChange(int netType) {

    }

    /**
     * A null list is ignored, so the previous cards and placeholder state stay as they were. An
     * empty list shows the placeholder and is still passed to the adapter. For example, 3 cards
     * hide the image and text, and 0 cards show them.
     */
    public void onDataChange(List<CreditCardInfo> creditCardInfoList){
        if (creditCardInfoList != null){
            if (creditCardInfoList.size()>0){
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
            }else{
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
            }
            adapter.setList(creditCardInfoList);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * Starts from the common parameters returned by ApiUtil. It adds the merchant number from the
     * saved user data, then the card's number, its business code sent under the key id_card_no,
     * and its account number. The request is posted asynchronously, and both callbacks hide the
     * wait dialog and show a toast.
     */
    private void deleteCreditCardHttp(CreditCardInfo creditCardInfo) {
        Map<String, String> params = ApiUtil.getParams(mContext);
        params.put("merchantNo", UserData.getUserDataInSP().getMerchant_no());
        params.put("card_no", creditCardInfo.getCard_no());
        params.put("id_card_no", creditCardInfo.getBusiness_code());
        params.put("account_no", creditCardInfo.getAccount_no());
        OkHttpClientManager.postAsyn(ApiUtil.delete_credit_card_url,
                params, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideWaitDialog();
                        LogUtils.d("update_credit_card  onError : ");
                        showToast(String.format(mContext.getResources().getString(R.string.network_error), ApiUtil.delete_credit_card_tag));
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("updateCreditCard response : ", response);
                        // The server message is shown whatever the status. Only the exact string
                        // "200" triggers the parent call, and a reply that Gson cannot parse
                        // throws before the dialog is hidden.
                        CommonBean commonBean = new Gson().fromJson(response, CommonBean.class);
                        hideWaitDialog();
                        showToast(commonBean.getMsg());
                        if ("200".equals(commonBean.getStatus())) {
                            getParentFragment().setUserVisibleHint(true);
                        }
                    }
                });
    }

    @Override
    public void onDelete(int  position) {
        // The card is captured when the dialog opens, so confirming deletes this card even if the
        // adapter's list is replaced while the dialog is showing.
        final CreditCardInfo cardInfo = adapter.getDatas().get(position);
        new CustomDialog(mContext).setTitles("温馨提示")
                .setMessage("删除后如果仍需给该卡还款需要再次绑定，请确认删除~")
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteCreditCardHttp(cardInfo);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {

                    // Cancel sends no request.
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }
}
