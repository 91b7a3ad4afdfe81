/*
 * Its one method is marked @JavascriptInterface, so page script can call it once the object is
 * added to a WebView.
 */
package cn.albeza.superrepay.model;

import android.webkit.JavascriptInterface;

public class AndroidJS {
    @JavascriptInterface
    public void downloadAndroidApk(String url) {

    }
}
