/*
 * Lets the user pick one card from a list passed in, then returns it to the caller. The
 * intent_flag extra chooses the mode. "flag_pay" shows Parcelable CreditCardInfo items through
 * SettlementCard2Adapter; anything else reads a serialized MerCardListBean and shows its data list
 * through SettlementCardAdapter. Taps record the position and highlight it, and tv_cancel sends
 * the card at that position back under result code 202 and closes the screen.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.adapter.SettlementCard2Adapter;
import cn.albeza.superrepay.adapter.SettlementCardAdapter;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.bean.MerCardListBean;

import com.ralmemex.android.ui.BaseActivity;

import java.util.List;

public class SettlementCardAct extends BaseActivity {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.sett_bankcard_listview)
    ListView settBankcardListview;
    private MerCardListBean merCardListBean;
    private List<MerCardListBean.DataBean> merCardList;
    private SettlementCardAdapter adapter;
    private Intent mIntent;
    private Bundle mBundle;
    private int mPosition;
    /**
     * The result code the caller receives along with the chosen card.
     */
    private static final int CARD_LIST_RESULT_CODE = 202;
    private SettlementCard2Adapter creditAdapter;
    private List<CreditCardInfo> mCreditCardList;
    /**
     * Read once in initView. Every later branch tests it the same way, so the two modes never mix.
     */
    private String intentFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settlement_card;
    }


    @Override
    public void initView() {
        intentFlag = bundle.getString("intent_flag");
        // containsKey is checked as well, but equals already returns false for a null flag, so
        // each branch is picked the same way either way.
        if (bundle.containsKey("intent_flag") && "flag_pay".equals(intentFlag)) {
            creditAdapter = new SettlementCard2Adapter(mContext);
            mCreditCardList = bundle.getParcelableArrayList("merCardList");
            creditAdapter.setList(mCreditCardList);
            settBankcardListview.setAdapter(creditAdapter);
        } else {
            merCardListBean = (MerCardListBean) bundle.getSerializable("merCardList");
            merCardList = merCardListBean.getData();
            adapter = new SettlementCardAdapter(mContext);
            adapter.setList(merCardList);
            settBankcardListview.setAdapter(adapter);
        }
    }

    @Override
    public void eventOnClick() {
        settBankcardListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Kept for tv_cancel. mPosition starts at 0, so without a tap the first card is
                // returned.
                mPosition = position;
                if (bundle.containsKey("intent_flag") && "flag_pay".equals(intentFlag)) {
                    creditAdapter.setSelectItem(position);
                    creditAdapter.notifyDataSetChanged();
                } else {
                    adapter.setSelectItem(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    void supportCardClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                mIntent = new Intent();
                mBundle = new Bundle();
                if (bundle.containsKey("intent_flag") && "flag_pay".equals(intentFlag)) {
                    // The extra key is merCardBean in both modes, but the value type differs: a
                    // Parcelable CreditCardInfo in pay mode and a Serializable DataBean otherwise.
                    // The caller must read it to match the mode it launched.
                    mBundle.putParcelable("merCardBean", mCreditCardList.get(mPosition));
                } else {
                    mBundle.putSerializable("merCardBean", merCardList.get(mPosition));
                }
                mIntent.putExtras(mBundle);
                setResult(CARD_LIST_RESULT_CODE, mIntent);
                finish();
                break;
        }
    }
}
