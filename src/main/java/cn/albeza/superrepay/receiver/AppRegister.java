/*
 * Each broadcast delivered to this receiver, whatever its action, creates a WeChat API object with
 * a null app id and then registers APP_ID with it.
 */
package cn.albeza.superrepay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    public static final String SHARE= "Share";
    public static final String AUTH_LOGIN= "Auth_login";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onReceive(Context context, Intent intent) {

        // 将该app注册到微信
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(APP_ID);
    }
}
