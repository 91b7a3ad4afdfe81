/*
 * Lists the supported banks, one per row, with the bank name and an icon. The icon comes from
 * CardTools.getBankIconById, keyed by the row's bank code, so which picture appears depends
 * entirely on that lookup for the given code.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.SupportBankBean;
import cn.albeza.superrepay.utils.CardTools;

import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;

public class SupportCardAdapter extends ABBaseAdapter<SupportBankBean.DataBean> {

    public SupportCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_support_card;
    }

    @Override
    public void convert(ABViewHolder holder, SupportBankBean.DataBean model, int position) {
        holder.setImageResource(R.id.iv_icon, CardTools.getBankIconById(model.getBank_code()));
        holder.setText(R.id.tv_bank_name,model.getBank_name());
    }
}
