/*
 * Sets up the title bar and a JavaScript-enabled WebView in initView(), reading both texts from
 * the inherited bundle; there are no click handlers.
 */
package cn.albeza.superrepay.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.albeza.superrepay.R;

import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;

/**
 * Shows the page at extra "url" under the title in extra "title".
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) getViewById(R.id.titleBar);
        titleBar.setTitleText(bundle.getString("title"));
        titleBar.setLeftText("返回");
        webView = (WebView) getViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link navigation load inside this WebView instead of handing
        // the URL to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bundle.getString("url"));
    }

    @Override
    public void eventOnClick() {

    }
}
