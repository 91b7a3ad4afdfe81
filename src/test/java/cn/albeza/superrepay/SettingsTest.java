/*
 * Exercises the settings screen: changing the phone or the password, the version screen, calling
 * support and logging out. Each test starts from a SettingAct that has been given the call
 * permission granted or refused. Phone and password changes first confirm the current password on
 * UpdatePhoneAct, then reuse the forgotten-password screens and return to SettingAct. After a
 * change, the test logs in again from a fresh LoginAct to show that the new data was kept. The
 * logged-in user comes from activeUserLoggedIn and is read back through the UserData singleton and
 * ABPreferenceUtils.
 */
package cn.albeza.superrepay;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ralmemex.android.util.ABPreferenceUtils;

import cn.albeza.superrepay.ui.CurrentVersionAct;
import cn.albeza.superrepay.ui.ForgetAct;
import cn.albeza.superrepay.ui.ForgetInputPwdAct;
import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.LoginAct;
import cn.albeza.superrepay.ui.SettingAct;
import cn.albeza.superrepay.ui.UpdatePhoneAct;
import cn.albeza.superrepay.utils.UserData;

import static cn.albeza.superrepay.MeTest.started;
import static cn.albeza.superrepay.WithdrawTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * Opens SettingAct, then hands it the result of a CALL_PHONE permission request. When
     * callAllowed is true, the permission is first granted in the shadow application, so later
     * permission checks agree with the reported result. With false, the screen is expected to show
     * the denial dialog.
     */
    static SettingAct settings(boolean callAllowed) {
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        String[] call = {Manifest.permission.CALL_PHONE};
        if (callAllowed) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
        settings.onRequestPermissionsResult(100, call, new int[]{callAllowed
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return settings;
    }

    /** The log-in screen, its phone filled from what the app kept, logs in with the password typed and opens home. */
    static void logsIn(String pwd) throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // Only the password is typed; the phone field must already hold the saved number, so a
        // wrong stored phone also makes this fail.
        type(login, R.id.et_pwd, pwd);
        click(login.findViewById(R.id.btn_login));
        // The activity started from the log-in screen must be HomeActivity, so a refused log-in
        // fails the test here.
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
    }

    /**
     * Phone change: the current password is confirmed, then ForgetAct takes the new number and its
     * SMS code. UserData must hold the new phone at once and still hold it after a fresh log-in
     * with the unchanged password.
     */
    @Test
    public void changingThePhoneNumberLetsTheNewNumberLogIn() throws Exception {
        activeUserLoggedIn("13900000021", "abc123", "6225750000000021");
        SettingAct settings = settings(true);
        click(settings.findViewById(R.id.s_tv_modify_phone));
        UpdatePhoneAct check = next(settings, UpdatePhoneAct.class);
        type(check, R.id.et_update_pwd, "abc123");
        click(check.findViewById(R.id.btn_update));

        ForgetAct forget = next(check, ForgetAct.class);
        // The hint shows ForgetAct asking for a new number here instead of the account's own.
        assertEquals("请输入新手机号", ((EditText) forget.findViewById(R.id.et_forget_phone)).getHint().toString());
        type(forget, R.id.et_forget_phone, "13900000029");
        click(forget.findViewById(R.id.txt_forget_msgcode));
        // Nothing else in this test sends a code to the new number, so waiting for any code to
        // appear is enough.
        waitFor(() -> server.lastSmsCode("13900000029") != null);
        type(forget, R.id.et_forget_msgcode, server.lastSmsCode("13900000029"));
        click(forget.findViewById(R.id.btn_forget));

        Intent back = started(forget);
        assertEquals(SettingAct.class.getName(), back.getComponent().getClassName());
        // Returning with FLAG_ACTIVITY_CLEAR_TOP removes the change screens above SettingAct.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("13900000029", UserData.getInstance().getPhone());
        logsIn("abc123");
        assertEquals("13900000029", UserData.getInstance().getPhone());
    }

    /**
     * Password change: a wrong current password is refused by the server and the right one leads
     * to ForgetInputPwdAct. After success, the saved password preference is emptied and the new
     * password logs in.
     */
    @Test
    public void changingTheLogInPasswordChecksTheOldOneAndLetsTheNewOneLogIn() throws Exception {
        activeUserLoggedIn("13900000022", "abc123", "6225750000000022");
        SettingAct settings = settings(true);
        click(settings.findViewById(R.id.s_tv_modify_pwd));
        UpdatePhoneAct check = next(settings, UpdatePhoneAct.class);
        // 'abc124' differs from the real 'abc123' in one character; the refusal comes from the
        // server, so its toast is awaited.
        type(check, R.id.et_update_pwd, "abc124");
        click(check.findViewById(R.id.btn_update));
        waitForToast("密码错误");
        type(check, R.id.et_update_pwd, "abc123");
        click(check.findViewById(R.id.btn_update));

        ForgetInputPwdAct input = next(check, ForgetInputPwdAct.class);
        type(input, R.id.et_forget_pwd, "xyz789");
        type(input, R.id.et_forget_pwd_again, "xyz789");
        click(input.findViewById(R.id.btn_forget));
        waitForToast("修改成功");
        Intent back = started(input);
        assertEquals(SettingAct.class.getName(), back.getComponent().getClassName());
        // The saved login password must be cleared by the change.
        assertEquals("", ABPreferenceUtils.getStringParam("login_pwd"));
        logsIn("xyz789");
    }

    @Test
    public void theVersionScreenShowsTheInstalledVersion() throws Exception {
        // No user is logged in; the version text is expected to come only from the installed app.
        SettingAct settings = settings(true);
        click(settings.findViewById(R.id.s_tv_current_version));
        CurrentVersionAct version = next(settings, CurrentVersionAct.class);
        assertEquals("当前版本：V1.0.0", ((TextView) version.findViewById(R.id.tv_current_version)).getText().toString());
    }

    @Test
    public void callingSupportHandsTheDialerTheServiceNumber() throws Exception {
        activeUserLoggedIn("13900000023", "abc123", "6225750000000023");
        SettingAct settings = settings(true);
        click(settings.findViewById(R.id.s_tv_contact_us));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否拨打客服电话:\n4008001234|"));
        // Confirming must start ACTION_CALL with a tel: URI for the number in the dialog.
        // ACTION_CALL dials directly and needs CALL_PHONE, which is why settings(true) grants it.
        click(dialog.findViewById(com.ralmemex.android.R.id.ab_dialog_positive));
        Intent call = started(settings);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void refusingTheCallPermissionClosesTheSettings() throws Exception {
        // With the permission refused, the denial dialog is already showing and its negative
        // button must finish SettingAct.
        SettingAct settings = settings(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("所需权限已被拒绝，请到设置中开启后再使用|"));
        click(dialog.findViewById(com.ralmemex.android.R.id.ab_dialog_negative));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loggingOutForgetsTheUserAndReturnsToLogIn() throws Exception {
        // Logging out must empty the stored user_info preference and the merchant number in
        // UserData. It must also return to LoginAct with FLAG_ACTIVITY_CLEAR_TOP, which clears the
        // screens above it.
        activeUserLoggedIn("13900000024", "abc123", "6225750000000024");
        SettingAct settings = settings(true);
        click(settings.findViewById(R.id.s_tv_exit));
        Intent login = started(settings);
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", ABPreferenceUtils.getStringParam("user_info"));
        assertNull(UserData.getInstance().getMerchant_no());
    }
}
