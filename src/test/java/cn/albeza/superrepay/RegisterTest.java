/*
 * Drives the registration and forgotten-password screens with Robolectric against the test server,
 * checking both the full flows and each validation toast. The full flows move from screen to
 * screen with the base class's next helper and type the SMS code the server recorded for the
 * phone. The checking tests build each screen directly, passing the extras it needs, so each
 * screen's checks can be probed on their own. Each test uses its own phone number, which keeps the
 * server's codes and accounts for one test apart from the others.
 */
package cn.albeza.superrepay;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.albeza.superrepay.ui.ActivateBeforeAct;
import cn.albeza.superrepay.ui.ForgetAct;
import cn.albeza.superrepay.ui.ForgetInputPwdAct;
import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.LoginAct;
import cn.albeza.superrepay.ui.RegAct;
import cn.albeza.superrepay.ui.RegInputPwdAct;
import cn.albeza.superrepay.ui.WebViewActivity;

import static cn.albeza.superrepay.AuthTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {

    /**
     * Waits through the base class's waitFor until the server has some SMS code for the phone. It
     * only checks for non-null, so a code left earlier for the same phone would end the wait at
     * once; this is why the forgotten-password test waits for a changed code instead.
     */
    static void waitForSms(final String phone) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastSmsCode(phone) != null;
            }
        });
    }

    /**
     * Builds a fresh LoginAct and runs it through Robolectric's full setup lifecycle, so its views
     * exist and can be clicked.
     */
    static LoginAct login() {
        return Robolectric.buildActivity(LoginAct.class).setup().get();
    }

    /**
     * Clicks the view with the given id, then compares the text of the newest toast Robolectric
     * recorded with the expected text.
     */
    static void assertToastOnClick(android.app.Activity a, int id, String toast) {
        click(a, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Full sign-up: request a code, enter it, accept the agreement and set a password. The flow
     * must end on the activation screen, with the phone and password passed on as the login_phone
     * and login_pwd extras.
     */
    @Test
    public void registeringSendsTheCodeSetsThePasswordAndLogsIn() throws Exception {
        LoginAct login = login();
        click(login, R.id.txt_reg);
        RegAct reg = next(login, RegAct.class);
        type(reg, R.id.et_reg_phone, "13900000201");
        click(reg, R.id.txt_reg_msgcode);
        // The code button must already be disabled right after the request, before the SMS has
        // arrived.
        assertFalse(reg.findViewById(R.id.txt_reg_msgcode).isEnabled());
        waitForSms("13900000201");
        // Types the code the server actually issued for this phone, not a fixed value.
        type(reg, R.id.et_reg_msgcode, server.lastSmsCode("13900000201"));
        ((CheckBox) reg.findViewById(R.id.cbox_reg)).setChecked(true);
        // The agreement box is ticked first; without it, submitting stops at the agreement toast
        // checked in registeringChecksEachStep.
        click(reg, R.id.btn_reg);

        RegInputPwdAct pwd = next(reg, RegInputPwdAct.class);
        type(pwd, R.id.et_reg_pwd, "abc123");
        click(pwd, R.id.btn_reg);
        // Registration ends on ActivateBeforeAct, not on the home screen, with the new credentials
        // carried as extras.
        ActivateBeforeAct gate = next(pwd, ActivateBeforeAct.class);
        assertEquals("13900000201", gate.getIntent().getStringExtra("login_phone"));
        assertEquals("abc123", gate.getIntent().getStringExtra("login_pwd"));
    }

    /**
     * Walks the check order of both registration screens: phone format, then a code present, then
     * the agreement ticked, then the server's verdict on the code. Each toast can only show once
     * the earlier checks pass.
     */
    @Test
    public void registeringChecksEachStep() throws Exception {
        RegAct reg = Robolectric.buildActivity(RegAct.class).setup().get();
        // '2390000020' has ten digits and does not start with 1, so both buttons must reject it
        // with the phone-format toast.
        type(reg, R.id.et_reg_phone, "2390000020");
        assertToastOnClick(reg, R.id.txt_reg_msgcode, "请输入正确的手机号");
        assertToastOnClick(reg, R.id.btn_reg, "请输入正确的手机号");
        type(reg, R.id.et_reg_phone, "13900000203");
        assertToastOnClick(reg, R.id.btn_reg, "请输入短信验证码");
        type(reg, R.id.et_reg_msgcode, "000000");
        assertToastOnClick(reg, R.id.btn_reg, "请先阅读并同意用户协议");
        ((CheckBox) reg.findViewById(R.id.cbox_reg)).setChecked(true);
        // A wrong but present code passes every local check, so the rejection comes from the
        // server later; that is why waitForToast is used here and not an immediate toast check.
        click(reg, R.id.btn_reg);
        waitForToast("验证码错误");

        // Starts the password screen directly with phone and code extras, skipping the code step,
        // so the password rule can be tested on its own.
        Intent step2 = new Intent().putExtra("phone", "13900000203").putExtra("code", "x");
        RegInputPwdAct pwd = Robolectric.buildActivity(RegInputPwdAct.class, step2).setup().get();
        // 'abcdefg' is seven letters with no digit, so it breaks the letters-and-digits rule even
        // though its length is within 6 to 16.
        type(pwd, R.id.et_reg_pwd, "abcdefg");
        assertToastOnClick(pwd, R.id.btn_reg, "请输入6-16位字母和数字组成的密码");
        // A rejected password must not open any further screen.
        assertNull(shadowOf(pwd).getNextStartedActivity());
    }

    /**
     * Password reset for an active user: after the reset, the old password must be refused and the
     * new one must reach the home screen.
     */
    @Test
    public void aForgottenPasswordIsReplacedByTheNewOne() throws Exception {
        activeUserLoggedIn("13900000204", "abc123", "6225750000000204");
        LoginAct login = login();
        click(login, R.id.txt_forget);
        ForgetAct forget = next(login, ForgetAct.class);
        type(forget, R.id.et_forget_phone, "13900000204");
        // A code is already recorded for this phone (before.equals would otherwise throw), so the
        // wait below is for a code that differs from it; waiting for any code would return at once
        // with the old one.
        final String before = server.lastSmsCode("13900000204");
        click(forget, R.id.txt_forget_msgcode);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !before.equals(server.lastSmsCode("13900000204"));
            }
        });
        type(forget, R.id.et_forget_msgcode, server.lastSmsCode("13900000204"));
        click(forget, R.id.btn_forget);

        ForgetInputPwdAct pwd = next(forget, ForgetInputPwdAct.class);
        type(pwd, R.id.et_forget_pwd, "xyz789");
        type(pwd, R.id.et_forget_pwd_again, "xyz789");
        click(pwd, R.id.btn_forget);
        waitForToast("修改成功");
        // On success the screen returns to LoginAct with FLAG_ACTIVITY_CLEAR_TOP, which removes
        // the reset screens above it from the back stack.
        Intent back = shadowOf(pwd).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // logIn comes from AuthTest; the old password must now bring the wrong-password toast.
        login = logIn("13900000204", "abc123");
        waitForToast("密码错误");
        login = logIn("13900000204", "xyz789");
        next(login, HomeActivity.class);
    }

    /**
     * Check order on the forgotten-password screens: phone format, then a code present, then the
     * server's check that the phone is registered. On the password screen the order is format,
     * then a confirmation present, then the two entries matching.
     */
    @Test
    public void forgettingChecksEachStep() throws Exception {
        Intent start = new Intent().putExtra("title", "忘记密码");
        ForgetAct forget = Robolectric.buildActivity(ForgetAct.class, start).setup().get();
        // '1390000020' is one digit short of the eleven-digit numbers used elsewhere, so it is
        // rejected before any request is made.
        type(forget, R.id.et_forget_phone, "1390000020");
        assertToastOnClick(forget, R.id.txt_forget_msgcode, "请输入正确的手机号");
        assertToastOnClick(forget, R.id.btn_forget, "请输入正确的手机号");
        type(forget, R.id.et_forget_phone, "13900000205");
        assertToastOnClick(forget, R.id.btn_forget, "请输入短信验证码");
        type(forget, R.id.et_forget_msgcode, "000000");
        click(forget, R.id.btn_forget);
        // 13900000205 is never registered in this test, so the reply comes from the server and the
        // unregistered toast is awaited.
        waitForToast("该手机号未注册");

        // Reuses the same intent, now with phone and code extras next to the title, to open the
        // password screen directly.
        start.putExtra("phone", "13900000205").putExtra("code", "x");
        ForgetInputPwdAct pwd = Robolectric.buildActivity(ForgetInputPwdAct.class, start).setup().get();
        // '1234567' is all digits, so it breaks the letters-and-digits rule. Then 'abc123' passes
        // that rule and the missing confirmation is reported, and after that the mismatching
        // 'abc124' is reported.
        type(pwd, R.id.et_forget_pwd, "1234567");
        assertToastOnClick(pwd, R.id.btn_forget, "请输入6-16位字母和数字组成的密码");
        type(pwd, R.id.et_forget_pwd, "abc123");
        assertToastOnClick(pwd, R.id.btn_forget, "请再次输入密码");
        type(pwd, R.id.et_forget_pwd_again, "abc124");
        assertToastOnClick(pwd, R.id.btn_forget, "两次输入的密码不一致");
        assertNull(shadowOf(pwd).getNextStartedActivity());
    }

    /**
     * The agreement link must open WebViewActivity with the agreement title and load the agreement
     * page under the test server's base URL, so the page address follows the configured server.
     */
    @Test
    public void theAgreementOpensInTheWebView() throws Exception {
        RegAct reg = Robolectric.buildActivity(RegAct.class).setup().get();
        click(reg, R.id.txt_reg_xieyi);
        WebViewActivity web = next(reg, WebViewActivity.class);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.ab_title_text)).getText().toString());
        assertEquals(server.url() + "agreement/agreement_erepaycard.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
