/*
 * Renders one withdrawal record per row: order number, a status label, the amount passed through
 * MathUtil.twoNumber with "元" appended, the account number and the creation time. The status
 * string chooses both the label text and a rounded background drawable. Codes "0" to "3" map to
 * 初始化, 出账中, 出账成功 and 出账失败.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.WithdrawDetailInfo;

import com.allen.library.SuperTextView;
import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;
import com.ralmemex.android.util.MathUtil;

public class withdrawDetailAdapter extends ABBaseAdapter<WithdrawDetailInfo.DataBeanX.DataBean> {

    public withdrawDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_withdraw_detail;
    }

    @Override
    public void convert(ABViewHolder holder, WithdrawDetailInfo.DataBeanX.DataBean model, int position) {
        // The text fields fill SuperTextView's centre slot; only the status uses a plain TextView,
        // because it also takes a coloured background.
        SuperTextView s_tv_orderno = holder.getView(R.id.s_tv_orderno);
        s_tv_orderno.setCenterString(model.getOrder_no());

        TextView tv_status = holder.getView(R.id.js_status);
        String status = model.getStatus();
        String statusMsg = "";
        // TextUtils.equals accepts null, so a null status matches no branch. For null or any code
        // outside "0" to "3", the label gets empty text and no background call is made.
        if (TextUtils.equals(status, "0")) {
            statusMsg = "初始化";
            tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_wjs_corners_shape));
        } else if (TextUtils.equals(status, "1")) {
            statusMsg = "出账中";
            tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_js_corners_shape));
        } else if (TextUtils.equals(status, "2")) {
            statusMsg = "出账成功";
            tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_yjs_corners_shape));
        } else if (TextUtils.equals(status, "3")) {
            statusMsg = "出账失败";
            tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_jssb_corners_shape));
        }
        tv_status.setText(statusMsg);


        SuperTextView s_tv_withdraw_amount = holder.getView(R.id.s_tv_withdraw_amount);
        s_tv_withdraw_amount.setCenterString(MathUtil.twoNumber(model.getAmount())+"元");

        SuperTextView s_tv_settleNO = holder.getView(R.id.s_tv_settleNO);
        s_tv_settleNO.setCenterString(model.getAcc_no());

        SuperTextView s_tv_time = holder.getView(R.id.s_tv_time);
        s_tv_time.setCenterString(model.getCreate_time());

    }
}
