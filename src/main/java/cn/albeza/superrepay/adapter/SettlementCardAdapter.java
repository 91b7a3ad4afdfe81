/*
 * Binds settlement card beans to list rows: bank name, the card's tail number after a "尾号" prefix,
 * and the holder name. The row's checkbox is ticked only when its position equals getSelectItem()
 * from the base adapter, and every other row is set unticked, so a recycled view never keeps an
 * old tick.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.MerCardListBean;

import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;
import com.ralmemex.android.log.LogUtils;

public class SettlementCardAdapter extends ABBaseAdapter<MerCardListBean.DataBean> {
    private Context context;

    public SettlementCardAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_settlement_card;
    }

    @Override
    public void convert(ABViewHolder holder, MerCardListBean.DataBean mCardBean, int position) {
        LogUtils.e("position" + "  " + position);
        // INVISIBLE rather than GONE keeps the warning icon's space in the row, so every row lines
        // up the same.
        holder.getView(R.id.iv_warn).setVisibility(View.INVISIBLE);
        holder.setText(R.id.tv_bank_name, mCardBean.getBankName());
        holder.setText(R.id.tv_card_endno, "尾号" + mCardBean.getAccNoT());
        holder.setText(R.id.tv_card_user, mCardBean.getAccName());

        CheckBox checkBox = holder.getView(R.id.cb_confirm);

        if (position == getSelectItem()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

}
