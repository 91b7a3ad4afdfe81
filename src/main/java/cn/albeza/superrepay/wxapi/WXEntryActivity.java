/*
 * Takes WeChat SDK requests and responses and turns each response into a local broadcast with the
 * action "cn.albeza.superrepay.wechat", then closes itself. initView sets up the SDK and passes it
 * the launching intent, and onNewIntent passes it later ones. When the "tag" value is
 * "Auth_login", eventOnClick sends a login request with a random state, and onResp forwards the
 * returned code only if that state comes back unchanged.
 */
package cn.albeza.superrepay.wxapi;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.security.SecureRandom;

import cn.albeza.superrepay.R;

import com.ralmemex.android.ui.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat SDK callbacks and relays the result as a local broadcast.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * One generator shared by all instances, used only to build the login state value.
     */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    private IWXAPI api;
    String tag;
    /**
     * The state of the pending login request: set in sendAuth, then checked and cleared in onResp.
     */
    private String authState;

    private LocalBroadcastManager broadcastManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat;
    }

    @Override
    public void initView() {
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        // broadcastManager is assigned first because handleIntent can pass a response to onResp,
        // which broadcasts through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            checkIntent = api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tag = bundle.getString("tag");
    }

    @Override
    public void eventOnClick() {
        if ("Auth_login".equals(tag)) {
            sendAuth();
        }
    }

    /**
     * Set on each handleIntent call; onNewIntent finishes the activity when the SDK did not accept
     * the intent.
     */
    boolean checkIntent = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this new one instead of
        // the launching intent.
        setIntent(intent);
        checkIntent = api.handleIntent(intent, this);
        if (!checkIntent) finish();
    }

    private void sendAuth() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Long.toHexString drops leading zeros, so the length varies: a draw of 255 gives "ff",
        // and a negative draw gives 16 digits, so the result has at most 32 characters.
        authState = Long.toHexString(STATE_RANDOM.nextLong()) + Long.toHexString(STATE_RANDOM.nextLong());
        req.state = authState;
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                intent = new Intent("cn.albeza.superrepay.wechat");
                // The extra holds a string resource id, not text, so receivers must resolve it.
                intent.putExtra("tag", R.string.errcode_success);
                if ("Auth_login".equals(tag)) {
                    SendAuth.Resp r = (SendAuth.Resp) resp;
                    // If the state does not match, or no request is pending, the code is left out
                    // and the tag becomes the unknown-error id.
                    if (authState != null && authState.equals(r.state)) {
                        intent.putExtra("text", r.code);
                    } else {
                        intent.putExtra("tag", R.string.errcode_unknown);
                    }
                    // Clearing the state stops a second response from matching the same request.
                    authState = null;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                intent = new Intent("cn.albeza.superrepay.wechat");
                intent.putExtra("tag", R.string.errcode_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                intent = new Intent("cn.albeza.superrepay.wechat");
                intent.putExtra("tag", R.string.errcode_deny);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                intent = new Intent("cn.albeza.superrepay.wechat");
                intent.putExtra("tag", R.string.errcode_unsupported);
                break;
            default:
                intent = new Intent("cn.albeza.superrepay.wechat");
                intent.putExtra("tag", R.string.errcode_unknown);
                break;
        }
        // Every branch creates an intent, so each response sends exactly one broadcast before the
        // activity finishes.
        broadcastManager.sendBroadcast(intent);
        finish();
    }
}
