/*
 * Lists credit cards as selectable rows with a check box, showing a simplified bank name, the last
 * four digits and the masked holder name. The check box is ticked only for the row whose position
 * equals getSelectItem from the base adapter, so a change of selection shows only after the rows
 * are bound again.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.utils.CardTools;

import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;
import com.ralmemex.android.log.LogUtils;

public class SettlementCard2Adapter extends ABBaseAdapter<CreditCardInfo> {

    public SettlementCard2Adapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_settlement_card;
    }

    @Override
    public void convert(ABViewHolder viewholder, CreditCardInfo cardBean, int position) {
        LogUtils.e("position  " + position);
        // INVISIBLE keeps the warning icon's space in the layout, so the rows stay aligned.
        viewholder.getView(R.id.iv_warn).setVisibility(View.INVISIBLE);
        viewholder.setText(R.id.tv_bank_name, CardTools.getSimpleBankName(cardBean.getBank_name()));
        // The account number must have at least four characters, or substring throws.
        viewholder.setText(R.id.tv_card_endno, "尾号" + cardBean.getAccount_no().substring(cardBean.getAccount_no().length() - 4));
        viewholder.setText(R.id.tv_card_user, CardTools.hideNameWithStar(cardBean.getAccount_name()));
        CheckBox checkBox = viewholder.getView(R.id.cb_confirm);
        if (position == getSelectItem()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

    }

}
