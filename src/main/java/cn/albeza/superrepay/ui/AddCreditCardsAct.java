/*
 * Screen that only supplies the add-credit-card layout; its view setup and click hooks are empty,
 * so no behavior is attached here.
 */
package cn.albeza.superrepay.ui;

import cn.albeza.superrepay.R;

import com.ralmemex.android.ui.BaseActivity;

public class AddCreditCardsAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_credit_cards;
    }

    @Override
    public void initView() {

    }

    @Override
    public void eventOnClick() {

    }
}
