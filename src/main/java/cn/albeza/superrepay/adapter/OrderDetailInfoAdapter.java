/*
 * Binds one repayment order per row: a status badge chosen from the order's status code, plus the
 * batch number, repayment amount, deposit, fee and creation time. convert maps status codes "0" to
 * "6" to a label and a rounded background, with a "---" fallback for anything else, and then fills
 * the centre text of each SuperTextView.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.OrderDetailInfo;

import com.allen.library.SuperTextView;
import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;
import com.ralmemex.android.util.MathUtil;

public class OrderDetailInfoAdapter extends ABBaseAdapter<OrderDetailInfo.DataBeanX.DataBean> {

    public OrderDetailInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_detail;
    }

    @Override
    public void convert(ABViewHolder viewholder, OrderDetailInfo.DataBeanX.DataBean model, int position) {
        SuperTextView s_tv_orderno = viewholder.getView(R.id.s_tv_orderno);
        SuperTextView s_tv_task_amount = viewholder.getView(R.id.s_tv_task_amount);
        SuperTextView s_tv_cashDeposit = viewholder.getView(R.id.s_tv_cashDeposit);
        SuperTextView s_tv_poundage = viewholder.getView(R.id.s_tv_poundage);
        SuperTextView s_order_time = viewholder.getView(R.id.s_order_time);
        TextView order_status = viewholder.getView(R.id.order_status);
        String status = model.getStatus();
        // TextUtils.equals treats a null status as unequal to every code, so a missing status
        // reaches the fallback branch.
        if (TextUtils.equals(status,"0")){
            order_status.setText("待支付");
            order_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_wjs_corners_shape));
        }else if(TextUtils.equals(status,"1")){
            order_status.setText("未执行");
            order_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_yjs_corners_shape));
        }else if(TextUtils.equals(status,"2")){
            order_status.setText("还款中");
            order_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_hk_corners_shape));
        }else if(TextUtils.equals(status,"3")){
            order_status.setText("已完成");
            order_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_js_corners_shape));
        }else if(TextUtils.equals(status,"4")){
            // Failed (4) and suspended (5) share one background, as do awaiting payment (0) and
            // terminated (6); only the text tells them apart.
            order_status.setText("任务失败");
            order_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_hkxf_corners_shape));
        }else if(TextUtils.equals(status,"5")){
            order_status.setText("挂起");
            order_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_hkxf_corners_shape));
        }else if(TextUtils.equals(status,"6")){
            order_status.setText("终止");
            order_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_wjs_corners_shape));
        }else{
            order_status.setText("---");
            order_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_stopplan_corners_shape));
            // Only the fallback branch sets a text colour, white, for unknown codes.
            order_status.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        s_tv_orderno.setCenterString(String.valueOf(model.getBatch_no()));
        // Each amount goes through MathUtil.twoNumber before the yuan unit is appended, so the
        // three money fields share one format.
        s_tv_task_amount.setCenterString(MathUtil.twoNumber(model.getRepay_amount()) +"元");
        s_tv_cashDeposit.setCenterString(MathUtil.twoNumber(model.getEnsure_amount()) +"元");
        s_tv_poundage.setCenterString(MathUtil.twoNumber(model.getRepay_fee()) +"元");
        s_order_time.setCenterString(model.getCreate_time());
    }
}
