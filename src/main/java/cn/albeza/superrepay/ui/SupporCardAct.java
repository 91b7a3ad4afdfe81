/*
 * Shows a list of supported banks handed over in the launch bundle, and closes on the cancel icon;
 * it has no other actions.
 */
package cn.albeza.superrepay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.adapter.SupportCardAdapter;
import cn.albeza.superrepay.bean.SupportBankBean;

import com.ralmemex.android.ui.BaseActivity;

import java.util.List;

public class SupporCardAct extends BaseActivity {
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.bankcard_listview)
    ListView bankcardListview;
    SupportBankBean dataBeans;
    List<SupportBankBean.DataBean> list;
    SupportCardAdapter supportCardAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suppor_card;
    }

    @Override
    public void initView() {
        // The list arrives as a Serializable under the key text, and the unchecked cast assumes it
        // holds SupportBankBean.DataBean items.
        list = (List<SupportBankBean.DataBean>)  bundle.getSerializable("text");
        supportCardAdapter=new SupportCardAdapter(mContext);
        bankcardListview.setAdapter(supportCardAdapter);
        supportCardAdapter.setList(list);
    }

    @Override
    public void eventOnClick() {

    }

    @OnClick(R.id.iv_cancel)
    void supportCardClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
            // Closes without setting a result.
            finish();
                break;
        }
    }
}
