/*
 * Binds each step of a repayment plan: whether money goes into the card or is spent from it, the
 * trade status, card number, amount and creation time. Types "IN" and "OUT" each pick a label and
 * a badge background, and the four status codes map to text in the status field.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.RepaymentInfoBean;

import com.allen.library.SuperTextView;
import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;
import com.ralmemex.android.util.MathUtil;

public class RepaymentInfoAdapter extends ABBaseAdapter<RepaymentInfoBean.DataBeanX.DataBean> {

    public RepaymentInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_repaymentinfo_detail;
    }

    @Override
    public void convert(ABViewHolder viewholder, RepaymentInfoBean.DataBeanX.DataBean model, int position) {
        SuperTextView s_tv_repaymentNo = viewholder.getView(R.id.s_tv_repaymentNo);
        SuperTextView s_tv_task_amount = viewholder.getView(R.id.s_tv_task_amount);
        TextView js_status = viewholder.getView(R.id.js_status);
        SuperTextView s_tv_status = viewholder.getView(R.id.s_tv_status);
        SuperTextView s_repayment_time = viewholder.getView(R.id.s_repayment_time);

        //交易类型
        String plan_type = model.getPlan_type();
        String plan_type_msg = "";
        // Any type other than "IN" or "OUT", including null, leaves the label empty and sets no
        // background here.
        if (TextUtils.equals(plan_type,"IN")){
            plan_type_msg = "入账";
            js_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_hk_corners_shape));
        }else if(TextUtils.equals(plan_type,"OUT")){
            plan_type_msg = "消费";
            js_status.setBackground(mContext.getResources().getDrawable(R.drawable.status_hkxf_corners_shape));
        }
        js_status.setText(plan_type_msg);
        //交易状态
        String plan_status = model.getPlan_status();
        String plan_status_msg = "";
        // Codes "0" to "3" map to not traded, in progress, succeeded and failed; any other code
        // shows an empty status.
        if(TextUtils.equals(plan_status,"0")){
            plan_status_msg = "未交易";
        }else if(TextUtils.equals(plan_status,"1")){
            plan_status_msg = "交易中";
        }else if(TextUtils.equals(plan_status,"2")){
            plan_status_msg = "交易成功";
        }else if(TextUtils.equals(plan_status,"3")){
            plan_status_msg = "交易失败";
        }
        s_tv_status.setCenterString(String.valueOf(plan_status_msg));

        // The card number is shown in full here, unlike the masked forms in the card adapters.
        s_tv_repaymentNo.setCenterString(String.valueOf(model.getCard_no()));
        // The plan amount is formatted by MathUtil.twoNumber and given a yuan suffix.
        s_tv_task_amount.setCenterString(MathUtil.twoNumber(model.getPlan_amount())+"元");
        s_repayment_time.setCenterString(model.getCreate_time());
    }
}
