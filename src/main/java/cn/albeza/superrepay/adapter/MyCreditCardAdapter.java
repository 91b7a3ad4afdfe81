/*
 * Binds credit card rows and sends taps to other screens depending on the card's repayment state.
 * convert reads each CreditCardInfo and shows a bank icon, the last four digits, the masked holder
 * name and the statement and repayment dates. It then picks one of two layouts: status "1" or "2"
 * gives an in-repayment row with a details button, and any other status gives edit, delete and
 * plan-building controls. Deletion is not done here; it is handed to an OnDeleteListener that the
 * host registers through setOnDeleteListener.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.CreditCardInfo;
import cn.albeza.superrepay.ui.CreditRepay1Act;
import cn.albeza.superrepay.ui.OrderDetailAct;
import cn.albeza.superrepay.ui.UpdateBankcardAct;
import cn.albeza.superrepay.utils.CardTools;

import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;

public class MyCreditCardAdapter extends ABBaseAdapter<CreditCardInfo> {

    /**
     * Optional callback set by the host; while it is null, taps on the delete icon do nothing.
     */
    private OnDeleteListener onDeleteListener;

    public MyCreditCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_credit_card;
    }

    @Override
    public void convert(ABViewHolder viewholder, final CreditCardInfo model, final int position) {

        viewholder.setImageResource(R.id.iv_bank_icon, CardTools.getBankIconById(model.getBank_code()));
        viewholder.setText(R.id.tv_bank_name, model.getBank_name());
        final TextView tvBuildPlan = viewholder.getView(R.id.tv_build_plan);
        // Status "1" or "2" counts as in repayment, so the card can only be viewed: the edit and
        // delete icons are hidden and the detail button is shown.
        if ("2".equals(model.getStatus()) || "1".equals(model.getStatus())) {
            viewholder.setImageResource(R.id.iv_repay_plan, R.drawable.under);
            tvBuildPlan.setText("还款中");
            viewholder.getView(R.id.iv_change_card).setVisibility(View.GONE);
            viewholder.getView(R.id.iv_delete_card).setVisibility(View.GONE);
            viewholder.getView(R.id.btn_mx).setVisibility(View.VISIBLE);

            viewholder.setBtnOnClick(R.id.btn_mx, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The details screen receives only the account number under "account_no", not
                    // the whole card object.
                    Bundle bundle = new Bundle();
                    bundle.putString("account_no", model.getAccount_no());
                    goActivity(OrderDetailAct.class, bundle);
                }
            });
            viewholder.getView(R.id.btn_mx).setVisibility(View.VISIBLE);

        } else {
            viewholder.setImageResource(R.id.iv_repay_plan, R.drawable.plan);
            tvBuildPlan.setText("建立还款计划");
            viewholder.getView(R.id.iv_change_card).setVisibility(View.VISIBLE);
            viewholder.getView(R.id.iv_delete_card).setVisibility(View.VISIBLE);
            viewholder.getView(R.id.btn_mx).setVisibility(View.GONE);

            viewholder.getView(R.id.iv_change_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The edit screen gets the full card as a Parcelable under "credit_card_info",
                    // the same key the plan screen uses below.
                    bundle.putParcelable("credit_card_info", model);
                    goActivity(UpdateBankcardAct.class, bundle);
                }
            });
            viewholder.getView(R.id.iv_delete_card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteListener != null) {
                        // The position passed is the one captured when this row was bound, so the
                        // host must map it to its own list before deleting.
                        onDeleteListener.onDelete(position);
                    }
                }
            });
        }
        StringBuffer sb = new StringBuffer("尾号");
        // Shows only the last four characters of the account number; an account number shorter
        // than four characters makes substring throw.
        sb.append(model.getAccount_no().substring(model.getAccount_no().length() - 4));
        sb.append(" | ");
        sb.append(CardTools.hideNameWithStar(model.getAccount_name()));

        viewholder.setText(R.id.tv_bank_info, sb.toString());
        viewholder.setText(R.id.tv_statement_date, String.format(mContext.getString(R.string.statement_repayment_date), model.getStatement_date(), model.getRepayment_date()));
        // This listener is attached in both branches, so the check below decides by the label set
        // above: the in-repayment label blocks the tap, while the plan-building label opens
        // CreditRepay1Act with the card.
        viewholder.getView(R.id.tv_build_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果不是在还款中
                if (!"还款中".equals(((TextView) view).getText())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("credit_card_info", model);
                    goActivity(CreditRepay1Act.class, bundle);
                }
            }
        });
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
