/*
 * Lets the user replace the API host. The field starts with the current ApiUtil.API_HOST_URL.
 * Saving a valid http or https URL updates ApiUtil, persists the result, opens LoginAct and closes
 * this screen.
 */
package cn.albeza.superrepay.ui;

import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.utils.ApiUtil;

import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.ABPreferenceUtils;

/**
 * 服务器地址设置（登录密码输入 #*apptype*# 进入）
 */
public class TestUpdateIPAct extends BaseActivity {

    private EditText etHost;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_update_ip;
    }

    @Override
    public void initView() {
        etHost = (EditText) getViewById(R.id.et_host);
        etHost.setText(ApiUtil.API_HOST_URL);
    }

    @Override
    public void eventOnClick() {
        getViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = etHost.getText().toString().trim();
                if (!URLUtil.isNetworkUrl(host)) {
                    showToast("请输入正确的服务器地址");
                    return;
                }
                ApiUtil.setHost(host);
                // Persists ApiUtil.API_HOST_URL as it stands after setHost, under
                // ApiUtil.HOST_KEY, rather than the raw input text.
                ABPreferenceUtils.saveParam(ApiUtil.HOST_KEY, ApiUtil.API_HOST_URL);
                showToast("服务器地址已切换为" + ApiUtil.API_HOST_URL);
                goActivity(LoginAct.class);
                finish();
            }
        });
    }
}
