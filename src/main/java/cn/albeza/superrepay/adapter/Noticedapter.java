/*
 * Binds notice rows from NoticeBean.DataBeanX.DataBean, showing each notice's title and creation
 * time beside a system-notice icon. Every row gets the same icon, whatever the notice.
 */
package cn.albeza.superrepay.adapter;

import android.content.Context;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.NoticeBean;

import com.ralmemex.android.adapter.ABBaseAdapter;
import com.ralmemex.android.adapter.ABViewHolder;

public class Noticedapter extends ABBaseAdapter<NoticeBean.DataBeanX.DataBean> {
    private Context context;

    public Noticedapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_notice;
    }

    @Override
    public void convert(ABViewHolder viewholder, NoticeBean.DataBeanX.DataBean model, int position) {
        viewholder.setImageResource(R.id.iv_notice_new,R.drawable.system_notice_nor);
        viewholder.setText(R.id.tv_notice_content,model.getTitle());
        // The creation time is shown as the raw string from the model, with no formatting.
        viewholder.setText(R.id.tv_notice_time,model.getCreate_time());
    }
}
