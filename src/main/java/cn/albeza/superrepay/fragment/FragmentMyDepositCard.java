/*
 * Shows the user's deposit cards in a list that has a "no card" placeholder as its header and an
 * add-card button as its footer. The button opens AddDepositCardAct with no extras, and this
 * screen has no delete handling. Another component pushes the cards in through onDataChange, which
 * shows or hides the placeholder and passes the list to the adapter.
 */
package cn.albeza.superrepay.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.adapter.MyDepositCardAdapter;
import cn.albeza.superrepay.bean.DepositCardInfo;
import cn.albeza.superrepay.ui.AddDepositCardAct;

import com.ralmemex.android.ui.BaseFragment;

import java.util.List;

public class FragmentMyDepositCard extends BaseFragment {

    @BindView(R.id.lv_deposit_card)
    ListView lvDepositCard;

    LinearLayout layoutNoCard;
    private ImageView iv;
    private TextView tv;


    private MyDepositCardAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_daposit_card;
    }

    @Override
    public void initView() {
        layoutNoCard = (LinearLayout) View.inflate(mContext, R.layout.layout_no_card, null);
        iv = (ImageView) layoutNoCard.findViewById(R.id.iv_no_card);
        tv = (TextView) layoutNoCard.findViewById(R.id.tv_no_card);

        // The header's image and text are looked up first, then the header is added before
        // setAdapter, as older ListView versions required.
        lvDepositCard.addHeaderView(layoutNoCard);
        adapter = new MyDepositCardAdapter(mContext);
        lvDepositCard.setAdapter(adapter);

        Button btnAddCard = (Button) View.inflate(mContext, R.layout.btn_add_card, null);
        btnAddCard.setOnClickListener(new View.OnClickListener() {  //添加储蓄卡
            @Override
            public void onClick(View v) {
                goActivity(AddDepositCardAct.class);
            }
        });

        lvDepositCard.addFooterView(btnAddCard);

    }

    @Override
    public void eventOnClick() {

    }

    @Override
    public void onNetChange(int netType) {

    }

    /**
     * A null list is ignored and leaves the previous state. More than zero cards hides the
     * placeholder image and text, and an empty list shows them and clears the adapter through
     * setList.
     */
    public void onDataChange(List<DepositCardInfo> depositCardInfos) {
        if (depositCardInfos != null) {

            if (depositCardInfos.size() > 0) {
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
            }

            adapter.setList(depositCardInfos);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
