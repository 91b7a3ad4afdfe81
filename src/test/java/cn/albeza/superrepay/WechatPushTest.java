/*
 * Covers the app's outside entry points: WeChat log-in through WXEntryActivity, JPush messages and
 * notifications, the WeChat refresh broadcast, and the connectivity and device broadcasts that
 * MyApplication listens to. WeChat is played by installing a package that carries the SDK's
 * expected signature; the test then reads the auth request the SDK sends and feeds answers back
 * through onResp. Broadcasts go to the application and the main looper is idled, so receivers have
 * run before the assertions. Local re-broadcasts from the app are collected in the local list for
 * counting.
 */
package cn.albeza.superrepay;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.ralmemex.android.enc.EncRSA;
import com.ralmemex.android.util.ABPreferenceUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.albeza.superrepay.app.MyApplication;
import cn.albeza.superrepay.ui.ActivateBeforeAct;
import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.LoginAct;
import cn.albeza.superrepay.utils.UserData;
import cn.albeza.superrepay.wxapi.WXEntryActivity;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WechatPushTest extends AppTestBase {
    /**
     * The Robolectric application, used by every helper for package installs, broadcasts and
     * reading started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The WeChat app on the device (played by the test), signed as the SDK checks it to be. */
    private void installWechat() throws Exception {
        // Reads the SDK's own signature constant by reflection, so the fake package matches what
        // the SDK compares against without the test copying the value. setAccessible allows the
        // read whatever the field's access modifier.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // Once installed in the shadow package manager, the package is seen by the SDK as WeChat
        // being present.
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** Opens WeChat log-in from LoginAct; returns the auth request the SDK sent to the WeChat app. */
    private SendAuth.Req askWechat(LoginAct login, WXEntryActivity[] entry) throws Exception {
        // entry is a one-element array used as an out-parameter: the method returns the request,
        // but callers also need the WXEntryActivity to call onResp on.
        login.findViewById(R.id.ivew_login_wechat).performClick();
        entry[0] = next(login, WXEntryActivity.class);
        Intent sent = shadowOf(entry[0]).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Rebuilds the request from the extras sent to WeChat, so callers can read its scope and
        // its state.
        return new SendAuth.Req(sent.getExtras());
    }

    /**
     * Builds the reply WeChat would deliver. These tests pass the unionid itself as the code, and
     * that unionid is then expected on UserData after log-in.
     */
    private static SendAuth.Resp answer(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        return resp;
    }

    @Test
    public void wechatLogInLogsTheBoundUserIn() throws Exception {
        // Sets up a bound account through direct server calls: a code, verifyRegister and
        // register, then a second code for merInfoAdd, which binds unionid wx-union-1201.
        String phone = "13900001201";
        post("merchant/createMobileCode", "mobile_no", phone, "type", "1003");
        Map<String, Object> step = post("user/verifyRegister", "mobile_no", phone,
                "mobile_code", server.lastSmsCode(phone));
        // register takes the code returned in verifyRegister's data, not the SMS code, along with
        // the password encrypted by EncRSA under the base class's KEY.
        post("user/register", "mobile_no", phone, "login_pwd", EncRSA.EncPass("abc123", KEY), "mobile_code",
                (String) ((Map<?, ?>) step.get("data")).get("code"));
        post("merchant/createMobileCode", "mobile_no", phone, "type", "1001");
        Map<String, Object> bound = post("merchant/merInfoAdd", "mobile_no", phone, "user_name", "张三",
                "id_card_no", "110101199003071234", "account_no", "6225750000000001", "statement_date", "5",
                "repayment_date", "25", "mobile_code", server.lastSmsCode(phone), "unionid", "wx-union-1201");
        // bound.toString() is the failure message, so a refused bind shows the whole reply.
        assertEquals(bound.toString(), "200", bound.get("status"));
        installWechat();
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        WXEntryActivity[] entry = new WXEntryActivity[1];
        SendAuth.Req req = askWechat(login, entry);
        assertEquals("snsapi_userinfo", req.scope);

        // Success with the state unchanged: the entry screen must finish, and the log-in screen
        // must open home for the bound user.
        entry[0].onResp(answer(BaseResp.ErrCode.ERR_OK, "wx-union-1201", req.state));
        assertTrue(entry[0].isFinishing());
        next(login, HomeActivity.class);
        assertEquals("wx-union-1201", UserData.getInstance().getUnionid());
        assertTrue(UserData.getInstance().getMerchant_no().startsWith("8611"));
        // A WeChat log-in is expected to leave no saved login_phone.
        assertEquals("", ABPreferenceUtils.getStringParam("login_phone"));
    }

    @Test
    public void wechatAnswersOtherThanAMatchingSuccess() throws Exception {
        installWechat();
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        WXEntryActivity[] entry = new WXEntryActivity[1];
        SendAuth.Req req = askWechat(login, entry);
        // A user cancel gives the cancel toast.
        entry[0].onResp(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null, req.state));
        waitForToast("操作取消");

        // A success whose state is not the one sent is dropped: no log-in.
        req = askWechat(login, entry);
        // Clearing recorded toasts keeps the next waitForToast from passing on the cancel toast
        // shown above.
        ShadowToast.reset();
        // Appending '0' makes the returned state differ from the one sent, and the same cancel
        // toast is expected.
        entry[0].onResp(answer(BaseResp.ErrCode.ERR_OK, "wx-union-x", req.state + "0"));
        waitForToast("操作取消");
        assertNull(shadowOf(login).getNextStartedActivity());

        // A WeChat account bound to nobody signs in unactivated and goes to activation to bind it.
        req = askWechat(login, entry);
        entry[0].onResp(answer(BaseResp.ErrCode.ERR_OK, "wx-union-new", req.state));
        ActivateBeforeAct activate = next(login, ActivateBeforeAct.class);
        // The tag is compared with the string resource, so the test follows the resource and not a
        // copied literal.
        assertEquals("wx-union-new", activate.getIntent().getStringExtra("wechat_unionid"));
        assertEquals(login.getString(R.string.activate_wechat_login), activate.getIntent().getStringExtra("tag"));
    }

    /**
     * Intents caught by the receiver from listenLocally, in arrival order; the tests assert on
     * their count and positions.
     */
    private final List<Intent> local = new ArrayList<>();

    /**
     * Registers through LocalBroadcastManager, so only in-process local broadcasts are caught, not
     * the global ones that push sends.
     */
    private void listenLocally(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String a : actions) filter.addAction(a);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        }, filter);
    }

    /**
     * Sends a global broadcast with one extra plus further key/value pairs given flat in more,
     * then idles the main looper so receivers have run before it returns. more must have an even
     * length, or more[i + 1] throws.
     */
    private void push(String action, String extra, String value, String... more) {
        Intent intent = new Intent(action).putExtra(extra, value);
        for (int i = 0; i < more.length; i += 2) intent.putExtra(more[i], more[i + 1]);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessagesAndNotificationsSendTheirBroadcasts() {
        listenLocally("com.albeza.albeza_shop.activity.MessageActivity", "com.albeza.albeza_shop.WxPayResultActivity");
        // A custom message with ope_type 2 must give exactly one local broadcast, tagged red.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"msg\":\"签到\",\"ope_type\":\"2\"}");
        assertEquals(1, local.size());
        assertEquals("red", local.get(0).getStringExtra("tag"));

        // A notification with the WeChat-payment title must pass amount and successCode on as
        // amountK and codeK.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA,
                "{\"amount\":\"88.00\",\"successCode\":\"S01\"}", JPushInterface.EXTRA_NOTIFICATION_TITLE, "您有一笔新的微信收款");
        assertEquals(2, local.size());
        assertEquals("88.00", local.get(1).getStringExtra("amountK"));
        assertEquals("S01", local.get(1).getStringExtra("codeK"));

        // Other message types, other titles and bad JSON send nothing.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"msg\":\"x\",\"ope_type\":\"3\"}");
        // This payload lacks its closing brace, so it is not valid JSON.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"ope_type\":\"1\"");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA,
                "{\"amount\":\"1\",\"successCode\":\"S\"}", JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "不是JSON",
                JPushInterface.EXTRA_NOTIFICATION_TITLE, "您有一笔新的微信收款");
        // Still two: none of the four pushes above added a local broadcast.
        assertEquals(2, local.size());
    }

    @Test
    public void openedNotificationShowsItsDialogOnlyWithOverlays() {
        // Without overlay permission, opening a notification must send the user to this package's
        // overlay-permission settings and show no dialog. With the permission, a dialog must show
        // the alert text.
        ShadowSettings.setCanDrawOverlays(false);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "还款成功");
        // The settings intent is started from the application context, so it is read from the
        // application's shadow and not from an activity's.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertNull(ShadowDialog.getLatestDialog());

        ShadowSettings.setCanDrawOverlays(true);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "还款成功");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("还款成功", ((TextView) dialog.findViewById(R.id.ab_dialog_message)).getText().toString());
    }

    @Test
    public void wechatRefreshRegistersTheAppWithWechat() throws Exception {
        installWechat();
        // WeChat's refresh broadcast must make the app register with WeChat. The register
        // broadcast is found by scanning everything the application sent and keeping the last one
        // with that action.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent registered = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())) registered = i;
        }
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", registered.getStringExtra("_mmessage_content"));
        assertEquals(app.getPackageName(), registered.getStringExtra("_mmessage_appPackage"));
    }

    @Test
    public void deviceBroadcastsReachTheApplicationListeners() {
        // MyApplication keeps the network type and the device flags set by its receivers; the
        // assertions read them back.
        MyApplication myApp = (MyApplication) app;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network must make getNetType report TYPE_WIFI, and no active network
        // must give -1.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectivityManager.TYPE_WIFI, myApp.getNetType());
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, myApp.getNetType());

        // A headset plug with state 1 and the app's custom device action with state true must set
        // the two device flags.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent("com.cn.albeza.device.blue").putExtra("state", true));
        // One idle runs both queued broadcasts before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(myApp.isDeviceState());
        assertTrue(MyApplication.deviceBluestate);
    }
}
