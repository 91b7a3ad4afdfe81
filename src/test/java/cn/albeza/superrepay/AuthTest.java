/*
 * Drives the login flow under Robolectric. Each test builds a real activity, types and taps
 * through the AppTestBase helpers, and checks the resulting toast, dialog or next activity against
 * the base class's server. registered and logIn are also used by other tests. registered sets up
 * an account that is not yet activated, and logIn only submits the form. The update tests point
 * ApiUtil at another StubServer and undo that in finally. This matters because `server` and the
 * API host outlive a single test.
 */
package cn.albeza.superrepay;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.enc.EncRSA;
import com.ralmemex.android.util.ABPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.albeza.superrepay.ui.ActivateBeforeAct;
import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.LoginAct;
import cn.albeza.superrepay.ui.TestUpdateIPAct;
import cn.albeza.superrepay.ui.WelcomeAct;
import cn.albeza.superrepay.utils.ApiUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends AppTestBase {

    /** Registers a user on the stand-in as RegAct and RegInputPwdAct do; the user is not activated. */
    @SuppressWarnings("unchecked")
    static void registered(String phone, String pwd) throws Exception {
        // Asks for an SMS code first, so that lastSmsCode has a code for this phone to read back
        // in the next call.
        post("merchant/createMobileCode", "mobile_no", phone, "type", "1003");
        // verifyRegister trades the SMS code for a second code under data.code. register needs
        // that second code, not the SMS one.
        Map<String, Object> verified = post("user/verifyRegister", "mobile_no", phone, "mobile_code", server.lastSmsCode(phone));
        // The password goes out RSA-encrypted with KEY rather than as plain text.
        post("user/register", "mobile_no", phone, "login_pwd", EncRSA.EncPass(pwd, KEY),
                "mobile_code", (String) ((Map<String, Object>) verified.get("data")).get("code"));
    }

    /**
     * Does not wait for any reply. Callers follow with next, waitForToast or updateDialog to see
     * the outcome.
     */
    static LoginAct logIn(String phone, String pwd) {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        click(login, R.id.btn_login);
        return login;
    }

    /** Waits for the update dialog and returns it. */
    static Dialog updateDialog() throws Exception {
        // Polls because the dialog is not shown synchronously with the login tap. A newer dialog
        // of another class does not end the wait.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof CustomDialog;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void deniedStorageOffersTheSettingsOrClosing() {
        // setup runs onCreate, so the permission request has already been recorded. The test
        // answers it with the same permission array.
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        // Robolectric records a permission request without answering it, so the denial result is
        // delivered by hand.
        welcome.onRequestPermissionsResult(100, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled by back or by touching outside it, so the user must pick
        // one of its two buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("所需权限已被拒绝，请到设置中开启后再使用",
                ((TextView) dialog.findViewById(R.id.ab_dialog_message)).getText().toString());
        click(dialog, R.id.ab_dialog_positive);
        // The positive button opens this app's details page in system settings through a package:
        // URI, and also finishes the welcome screen.
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + welcome.getPackageName(), settings.getDataString());
        assertTrue(welcome.isFinishing());

        // A fresh activity is needed because the first one is already finishing. The negative
        // button must finish it as well.
        welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        welcome.onRequestPermissionsResult(100, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        click(ShadowDialog.getLatestDialog(), R.id.ab_dialog_negative);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void logInOpensHome() throws Exception {
        // Creates an activated user with the given card number. A fresh LoginAct for that user
        // must then reach Home.
        activeUserLoggedIn("13900000001", "abc123", "6225750000000001");
        next(logIn("13900000001", "abc123"), HomeActivity.class);
        // After login the phone is kept in preferences, but the password reads back as an empty
        // string.
        assertEquals("13900000001", ABPreferenceUtils.getStringParam("login_phone"));
        assertEquals("", ABPreferenceUtils.getStringParam("login_pwd"));
    }

    @Test
    public void logInOfAnUnactivatedUserOpensTheActivationGate() throws Exception {
        // The user is registered but never activated, so login detours to the activation gate. The
        // gate receives the phone and the unencrypted password as extras.
        registered("13900000002", "abc123");
        ActivateBeforeAct gate = next(logIn("13900000002", "abc123"), ActivateBeforeAct.class);
        assertEquals("13900000002", gate.getIntent().getStringExtra("login_phone"));
        assertEquals("abc123", gate.getIntent().getStringExtra("login_pwd"));
    }

    @Test
    public void logInChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        registered("13900000003", "abc123");
        // Ten digits starting with 12 fail the phone check locally. The toast is read at once,
        // with no wait for the server.
        LoginAct login = logIn("1290000000", "abc123");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13900000003");
        // An empty password is also caught locally. Only the wrong password abc124 reaches the
        // server, whose refusal arrives later as a toast. No activity is started.
        type(login, R.id.et_pwd, "");
        click(login, R.id.btn_login);
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "abc124");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void clearingTheSavedLogInEmptiesFieldsAndPreferences() {
        // Saved before the activity is built, because LoginAct fills its fields from these
        // preferences when it is created.
        ABPreferenceUtils.saveParam("login_phone", "13900000004");
        ABPreferenceUtils.saveParam("login_pwd", "abc123");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        assertEquals("13900000004", phone.getText().toString());
        // The phone field is given focus before checking that the clear icon is shown.
        phone.requestFocus();
        View clear = login.findViewById(R.id.iv_del_all);
        assertTrue(clear.isShown());
        // One tap empties both fields and both saved preferences, not only the phone field.
        click(clear);
        assertEquals("", phone.getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        assertEquals("", ABPreferenceUtils.getStringParam("login_phone"));
        assertEquals("", ABPreferenceUtils.getStringParam("login_pwd"));
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        EditText pwd = login.findViewById(R.id.et_pwd);
        pwd.setText("abc123");
        // The eye switches to a visible-password input type and moves the cursor to the end. 6 is
        // the length of abc123.
        click(login, R.id.login_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertEquals(6, pwd.getSelectionStart());
        click(login, R.id.login_eye);
        // A second tap restores the masked password type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
    }

    @Test
    public void theServerSwitchPointsTheAppAtTheTypedAddress() throws Exception {
        activeUserLoggedIn("13900000005", "abc123", "6225750000000002");
        // The host first points somewhere other than server.url(), so only the switch below can
        // make this login succeed.
        ApiUtil.setHost("http://repay.example/");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // Typing this code into the password field, with no login tap, is what finishes LoginAct
        // and opens TestUpdateIPAct.
        type(login, R.id.et_pwd, "#*apptype*#");
        assertTrue(login.isFinishing());
        TestUpdateIPAct ip = next(login, TestUpdateIPAct.class);
        type(ip, R.id.et_host, server.url());
        click(ip, R.id.btn_save);
        // Saving rebuilds derived URLs such as LOGIN_URL from the new host and stores the host
        // under HOST_KEY. It then returns to LoginAct.
        assertEquals(server.url() + "user/login", ApiUtil.LOGIN_URL);
        assertEquals(server.url(), ABPreferenceUtils.getStringParam(ApiUtil.HOST_KEY));
        login = next(ip, LoginAct.class);
        type(login, R.id.et_phone, "13900000005");
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.btn_login);
        // Reaching Home shows that requests now go to the typed address.
        next(login, HomeActivity.class);
    }

    @Test
    public void aForcedUpdateStopsLogInAndHandsTheDownloadToTheInstaller() throws Exception {
        // A second server on port 0 reports version 9.0.0 with the value 2, which this test
        // expects to force the update. The shared server is untouched, and this one is stopped in
        // finally.
        StubServer newer = StubServer.start(0);
        try {
            newer.setVersion("9.0.0", "2");
            ApiUtil.setHost(newer.url());
            // This phone is never registered. The test needs only the version check, and no
            // activity may start while the dialog is up.
            final LoginAct login = logIn("13900000006", "abc123");
            Dialog dialog = updateDialog();
            assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.ab_dialog_title)).getText().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            // Not cancelable and with no negative button, so downloading is the only way on.
            assertEquals(View.GONE, dialog.findViewById(R.id.ab_dialog_negative).getVisibility());
            assertNull(shadowOf(login).getNextStartedActivity());

            // The install intent appears only after the download, so the test polls for it. The
            // one-slot array lets the anonymous class hand the intent out.
            click(dialog, R.id.ab_dialog_positive);
            final Intent[] install = new Intent[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return (install[0] = shadowOf(login).getNextStartedActivity()) != null;
                }
            });
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // Reads the file at the intent's path and compares it with the body the server sends
            // for 9.0.0. This ties the installed file to that server's reply.
            assertEquals("stand-in package 9.0.0",
                    new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
            // Once the install is handed off, LoginAct finishes.
            assertTrue(login.isFinishing());
        } finally {
            newer.stop();
        }
    }

    @Test
    public void anOptionalUpdateStopsLogInUntilIgnored() throws Exception {
        // Replaces the shared server itself, because the user must be registered on the same
        // server that reports the newer version. The original is restored in finally for later
        // tests.
        StubServer current = server;
        server = StubServer.start(0);
        try {
            // The value 1 gives an optional update: a cancelable dialog with an ignore button.
            server.setVersion("9.0.0", "1");
            ApiUtil.setHost(server.url());
            registered("13900000007", "abc123");
            LoginAct login = logIn("13900000007", "abc123");
            Dialog dialog = updateDialog();
            assertTrue(shadowOf(dialog).isCancelable());
            assertEquals("忽略", ((TextView) dialog.findViewById(R.id.ab_dialog_negative)).getText().toString());
            // Ignoring closes the dialog without starting anything. A second login tap then goes
            // on to the activation gate, since this user is registered but not activated.
            click(dialog, R.id.ab_dialog_negative);
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(login).getNextStartedActivity());

            click(login, R.id.btn_login);
            next(login, ActivateBeforeAct.class);
        } finally {
            server.stop();
            server = current;
        }
    }
}
