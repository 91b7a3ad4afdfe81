/*
 * Screen that shows the app version: initView sets the title bar's title and back label, then
 * writes "V" plus the version from ABAppUtil into tv_current_version. eventOnClick does nothing.
 */
package cn.albeza.superrepay.ui;

import android.widget.TextView;

import cn.albeza.superrepay.R;

import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ABAppUtil;
import com.ralmemex.android.view.TitleBar;

/**
 * Shows the installed version, the same one the app reports as clientVersion.
 */
public class CurrentVersionAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_current_version;
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) getViewById(R.id.titleBar);
        titleBar.setTitleText("当前版本");
        titleBar.setLeftText("返回");
        ((TextView) getViewById(R.id.tv_current_version)).setText("当前版本：V" + ABAppUtil.getAppVersion(mContext));
    }

    /**
     * Empty; this screen handles no clicks of its own.
     */
    @Override
    public void eventOnClick() {

    }
}
