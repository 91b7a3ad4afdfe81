/*
 * An activity that only inflates its test layout; initView and eventOnClick do nothing.
 */
package cn.albeza.superrepay.ui;

import cn.albeza.superrepay.R;

import com.ralmemex.android.ui.BaseActivity;

/**
 * 功能测试页面
 */

public class XqfTestAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_xqf_test;
    }

    @Override
    public void initView() {

    }

    @Override
    public void eventOnClick() {

    }
}
