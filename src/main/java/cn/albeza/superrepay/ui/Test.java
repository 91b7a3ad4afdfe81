/*
 * Reads a whole number typed into etTest. On a tap of tv_test, it opens TiXianSuccessAct with that
 * number under the key tixian_repay_key.
 */
package cn.albeza.superrepay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.R;

import com.ralmemex.android.ui.BaseActivity;

public class Test extends BaseActivity {
    @BindView(R.id.tv_test)
    TextView tvTest;
    @BindView(R.id.et_test)
    EditText etTest;
    private int tempNumber;

    @Override
    public int getLayoutId() {

        return R.layout.activity_test;
    }

    @Override
    public void initView() {

    }

    @Override
    public void eventOnClick() {

    }

    @OnClick(R.id.tv_test)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_test:
                // Empty or non-numeric text opens nothing.
                try {
                    // trim strips surrounding spaces first, so " 12 " parses to 12. Values beyond
                    // int range also throw and open nothing.
                    tempNumber = Integer.valueOf(etTest.getText().toString().trim());
                } catch (NumberFormatException e) {
                    break;
                }
                // A new Bundle per tap carries only this key.
                bundle=new Bundle();
                bundle.putInt("tixian_repay_key",tempNumber);
                goActivity(TiXianSuccessAct.class,bundle);
                break;
        }
    }
}
