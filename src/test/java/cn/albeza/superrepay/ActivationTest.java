/*
 * Robolectric tests that drive account activation end to end against the test server. The gate
 * screen asks for storage and camera permissions, launches the QR scanner and judges the scanned
 * text. The form screen checks its fields in a fixed order, requests SMS codes, activates, logs in
 * and opens home. The helpers build both screens with login extras, register users directly on the
 * server, and operate picker and message dialogs by walking their view trees. Every test relies on
 * AppTestBase for the server, for clicks that idle the main looper, for waitFor, and for clearing
 * stored user data before each test.
 */
package cn.albeza.superrepay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.albeza.superrepay.ui.ActivateAct;
import cn.albeza.superrepay.ui.ActivateBeforeAct;
import cn.albeza.superrepay.ui.CaptureActivity;
import cn.albeza.superrepay.ui.HomeActivity;
import cn.albeza.superrepay.ui.LoginAct;
import cn.albeza.superrepay.ui.SupporCardAct;
import cn.albeza.superrepay.utils.NetUtil;
import cn.albeza.superrepay.utils.UserData;
import cn.albeza.superrepay.view.CameraView;
import com.ralmemex.android.enc.EncRSA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivationTest extends AppTestBase {

    /**
     * The order must match the order in which the gate asks, because assertArrayEquals compares
     * element by element.
     */
    private static final String[] PERMS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /**
     * Follows a scan from the permission grant to refusal. A QR frame is fed to the shadow camera,
     * the scanner returns the code, and the gate shows the invalid-code toast without opening the
     * form.
     */
    @Test
    public void scannedActivationCodeIsSentAndTheLicenceCheckRefusesIt() throws Exception {
        ActivateBeforeAct before = gate();
        click(before.findViewById(R.id.btn_activate));
        assertArrayEquals(PERMS, shadowOf(before).getLastRequestedPermission().requestedPermissions);
        // The permissions are granted in the shadow application before the result is delivered, so
        // any later permission check by the activity agrees with that result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // The grant is delivered under request code 100, the same code that the scanner launch is
        // asserted to use below.
        before.onRequestPermissionsResult(100, PERMS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(before).getNextStartedActivityForResult();
        Intent scan = started.intent;
        assertEquals(100, started.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Empties the queue of started activities, so the final assertion sees only what the scan
        // result causes.
        shadowOf(before).clearNextStartedActivities();

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Reads the private mCamera field of CameraView by reflection to reach the camera that
        // Robolectric shadows.
        Field field = CameraView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture.findViewById(R.id.cameraView));
        // The frame is built at the preview size, so the length of the byte array matches the
        // width and height the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One frame holding a QR code with an activationCode parameter is enough for
        // CaptureActivity to decode it, set its result and finish.
        shadowOf(camera).invokePreviewCallback(frame("http://repay.example/a?activationCode=AC123", size));
        assertTrue(capture.isFinishing());

        // Passes the scanner's result code and intent back to the gate, as onActivityResult would
        // receive them.
        shadowOf(before).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitForToast("激活码无效");
        assertNull(shadowOf(before).getNextStartedActivity());
    }

    /**
     * Text without an activationCode parameter is refused with a toast and no server call, whether
     * it is a bare code or a URL with another parameter.
     */
    @Test
    public void scannedTextThatIsNoActivationUrlIsRefusedByTheApp() throws Exception {
        ActivateBeforeAct before = gate();
        // The permissions are granted before the tap, so the scanner starts at once without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        click(before.findViewById(R.id.btn_activate));
        Intent scan = shadowOf(before).getNextStartedActivityForResult().intent;
        for (String text : new String[]{"AC123", "http://repay.example/a?id=AC123"}) {
            // Reset on each pass, so the asserted toast belongs to this text.
            ShadowToast.reset();
            shadowOf(before).receiveResult(scan, Activity.RESULT_OK,
                    new Intent().putExtra("codedContent", text));
            assertEquals("请扫描正确的激活码", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * One denied permission out of three is enough to bring up the settings dialog; its positive
     * button opens the app's details page in system settings.
     */
    @Test
    public void deniedCameraOffersTheSettings() throws Exception {
        ActivateBeforeAct before = gate();
        click(before.findViewById(R.id.btn_activate));
        before.onRequestPermissionsResult(100, PERMS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("所需权限已被拒绝，请到设置中开启后再使用", dialogMessage());
        click(ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.ab_dialog_positive));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(before).getNextStartedActivity().getAction());
    }

    /**
     * The success path: a registered user who is not yet activated fills the form, sends a fresh
     * SMS code and lands on home with the cards tab selected. Both activation screens finish, and
     * the stored jumpActivate flag changes from 1 to 0.
     */
    @Test
    public void activationFormActivatesLogsInAndOpensHome() throws Exception {
        registeredUserLoggedIn("13700000001");
        ActivateBeforeAct before = gate();
        ActivateAct act = form();
        EditText phone = (EditText) act.findViewById(R.id.et_activate_phone);
        // The form fills in the phone from the logged-in user's stored data and locks the field.
        assertEquals("13700000001", phone.getText().toString());
        assertFalse(phone.isEnabled());

        fill(act, "张三", "110101199003071234", "6225750000000014");
        // smsCode taps the send link and waits for a new code on the server, so the typed code is
        // the current one.
        type(act, R.id.et_activate_msgcode, smsCode(act.findViewById(R.id.txt_activate_msgcode), "13700000001"));
        click(act.findViewById(R.id.btn_activate));

        HomeActivity home = next(act, HomeActivity.class);
        assertTrue(act.isFinishing());
        // The gate is polled rather than checked once, because it does not finish right after the
        // tap.
        waitFor(before::isFinishing);
        assertEquals("0", UserData.getUserDataInSP().getJumpActivate());
        assertEquals("张三", UserData.getUserDataInSP().getUser_name());
        assertTrue(home.findViewById(R.id.tab_btn_cards).isSelected());
    }

    /**
     * Each step corrects one field, taps activate, and expects the toast for the next field that
     * is still invalid. The run shows the order of the checks: name in Chinese, ID card, bank
     * card, statement day, repayment day, phone, SMS code.
     */
    @Test
    public void activationFormChecksEachField() throws Exception {
        ActivateAct act = form();
        // An invalid phone is typed first, so the SMS link refuses to send; the second-to-last
        // step later corrects the phone.
        type(act, R.id.et_activate_phone, "12345");
        click(act.findViewById(R.id.txt_activate_msgcode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Object[][] steps = {
                {R.id.et_activate_realname, "", "请输入真实姓名(中文)"},
                {R.id.et_activate_realname, "Tom", "请输入真实姓名(中文)"},
                {R.id.et_activate_realname, "张三", "请输入正确的身份证号"},
                {R.id.et_activate_idcard, "110101199003071234", "请输入正确的银行卡号"},
                {R.id.et_activate_bankcard, "6225750000000014", "请选择账单日"},
                {R.id.et_activate_zdday, 5, "请选择还款日"},
                {R.id.et_activate_hkday, 25, "请输入正确的手机号"},
                {R.id.et_activate_phone, "13700000002", "请输入短信验证码"}};
        for (Object[] step : steps) {
            // Integer values are days chosen through the picker; string values are typed into the
            // field.
            if (step[1] instanceof Integer) {
                pickDay(act, (Integer) step[0], (Integer) step[1]);
            } else {
                type(act, (Integer) step[0], (String) step[1]);
            }
            click(act.findViewById(R.id.btn_activate));
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Leaving the card field triggers a check. A number that the app rejects locally gets a toast
     * at once; a number that passes leads, after some waiting, to a dialog asking for a credit
     * card number.
     */
    @Test
    public void cardFieldChecksTheCardWhenLeft() throws Exception {
        ActivateAct act = form();
        type(act, R.id.et_activate_bankcard, "6225750000000015");
        leaveCardField(act);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

        type(act, R.id.et_activate_bankcard, "6222020000000015");
        leaveCardField(act);
        waitFor(() -> "请输入信用卡卡号".equals(dialogMessage()));
    }

    /**
     * Covers two failures. A wrong SMS code gets the server's error toast. A correct code with a
     * wrong login password in the extras ends in LoginAct started with CLEAR_TOP, while the form
     * stays open.
     */
    @Test
    public void refusedCodeOrFailedLoginAfterActivation() throws Exception {
        registeredUserLoggedIn("13700000003");
        ActivateAct act = form();
        fill(act, "李四", "110101199003071234", "6225750000000022");
        type(act, R.id.et_activate_msgcode, "000000");
        click(act.findViewById(R.id.btn_activate));
        waitForToast("验证码错误");

        // Copies the first form's intent, so only login_pwd differs.
        ActivateAct wrongPwd = Robolectric.buildActivity(ActivateAct.class, new Intent(act.getIntent())
                .putExtra("login_pwd", "wrong1")).setup().get();
        fill(wrongPwd, "李四", "110101199003071234", "6225750000000022");
        type(wrongPwd, R.id.et_activate_msgcode, smsCode(wrongPwd.findViewById(R.id.txt_activate_msgcode), "13700000003"));
        click(wrongPwd.findViewById(R.id.btn_activate));
        final Intent[] login = new Intent[1];
        // The assignment inside the condition keeps the started intent for the assertions that
        // follow.
        waitFor(() -> (login[0] = shadowOf(wrongPwd).getNextStartedActivity()) != null);
        assertEquals(LoginAct.class.getName(), login[0].getComponent().getClassName());
        assertTrue((login[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(wrongPwd.isFinishing());
    }

    /**
     * The supported-bank screen lists six banks with the named bank first, and its cancel icon
     * closes it.
     */
    @Test
    public void supportedBanksAreListed() throws Exception {
        ActivateAct act = form();
        click(act.findViewById(R.id.ivew_activate_issue));
        SupporCardAct banks = next(act, SupporCardAct.class);
        ListView list = (ListView) banks.findViewById(R.id.bankcard_listview);
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("招商银行", ((TextView) row.findViewById(R.id.tv_bank_name)).getText().toString());
        click(banks.findViewById(R.id.iv_cancel));
        assertTrue(banks.isFinishing());
    }

    // ---- helpers ----

    private static ActivateBeforeAct gate() {
        // Builds the gate and runs it through its full lifecycle, with the same login extras the
        // form gets.
        return Robolectric.buildActivity(ActivateBeforeAct.class, new Intent().putExtras(extras())).setup().get();
    }

    /** The form as ActivateBeforeAct opens it once the code is accepted. */
    private static ActivateAct form() {
        // Reuses the login extras, whose phone is read from UserData when the screen is built, so
        // register and log in a user first when the phone matters.
        Bundle b = extras();
        b.putString("text", "AC123");
        b.putString("title", "激活账户");
        return Robolectric.buildActivity(ActivateAct.class, new Intent().putExtras(b)).setup().get();
    }

    private static Bundle extras() {
        Bundle b = new Bundle();
        b.putString("tag", "手机号登录");
        b.putString("login_phone", UserData.getUserDataInSP().getPhone());
        b.putString("login_pwd", "abc123");
        return b;
    }

    /**
     * Registers the phone through the server's SMS-code, verify and register endpoints, sending
     * the password RSA-encrypted under KEY. It then logs in through the app's own NetUtil so that
     * UserData is filled, and asserts that jumpActivate is 1 after that login.
     */
    private static void registeredUserLoggedIn(String phone) throws Exception {
        post("merchant/createMobileCode", "mobile_no", phone, "type", "1003");
        // verifyRegister returns a code in its data, and register requires that code in place of
        // the SMS code.
        Map<?, ?> verified = post("user/verifyRegister", "mobile_no", phone, "mobile_code", server.lastSmsCode(phone));
        post("user/register", "mobile_no", phone, "login_pwd", EncRSA.EncPass("abc123", KEY),
                "mobile_code", (String) ((Map<?, ?>) verified.get("data")).get("code"));
        final boolean[] done = new boolean[1];
        NetUtil.getInstance().reqLoginHttp(phone, "abc123", new NetUtil.NetCallback<String>() {
            public void onError(String title, Exception e) {
            }

            public void onResponse(String response) {
                done[0] = true;
            }
        }, RuntimeEnvironment.getApplication());
        // onError leaves done false, so a failed login ends in the timeout of waitFor.
        waitFor(() -> done[0]);
        assertEquals("1", UserData.getUserDataInSP().getJumpActivate());
    }

    private static void fill(ActivateAct act, String name, String id, String card) throws Exception {
        type(act, R.id.et_activate_realname, name);
        type(act, R.id.et_activate_idcard, id);
        type(act, R.id.et_activate_bankcard, card);
        pickDay(act, R.id.et_activate_zdday, 5);
        pickDay(act, R.id.et_activate_hkday, 25);
    }

    private static void leaveCardField(ActivateAct act) {
        // Focus moves from the card field to the SMS field; each requestFocus must return true,
        // and the move away is what fires the card field's check on losing focus.
        assertTrue(act.findViewById(R.id.et_activate_bankcard).requestFocus());
        assertTrue(act.findViewById(R.id.et_activate_msgcode).requestFocus());
    }

    /** Opens the day picker behind the view and chooses the day as the user does. */
    static void pickDay(Activity act, int id, int day) throws Exception {
        click(act.findViewById(id));
        // Picker rows start at 0, so day 5 is row 4.
        pick(day - 1);
        assertEquals(day + "日", ((TextView) act.findViewById(id)).getText().toString());
    }

    /** Waits for a picker, chooses the rows of its columns, then 确定. */
    static void pick(int... rows) throws Exception {
        List<ListView> lists = new ArrayList<>();
        TextView[] ok = new TextView[1];
        // Polls until a showing dialog holds at least one ListView. lists is cleared on each pass,
        // so views from an earlier, partial scan are not kept.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            lists.clear();
            if (d != null && d.isShowing()) {
                collect(d.getWindow().getDecorView(), lists, ok);
            }
            return !lists.isEmpty();
        });
        for (int i = 0; i < rows.length; i++) {
            // Column i gets row rows[i], and the row is passed as both position and id.
            lists.get(i).performItemClick(null, rows[i], rows[i]);
        }
        click(ok[0]);
    }

    /** The message of the latest CustomDialog shown. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing or the dialog has no message view, so callers can
        // poll until a message appears.
        View message = d == null || !d.isShowing() ? null : d.findViewById(com.ralmemex.android.R.id.ab_dialog_message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    /** Taps the link that asks for an SMS code and returns the new code the stand-in sent. */
    static String smsCode(View link, String phone) throws Exception {
        String old = server.lastSmsCode(phone);
        click(link);
        // Waits until the code differs from the one held before the tap, so a code left over from
        // registration is not returned.
        waitFor(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(old));
        return server.lastSmsCode(phone);
    }

    /** Gathers the picker's lists and its 确定 button under v. */
    private static void collect(View v, List<ListView> lists, TextView[] ok) {
        // ListView is tested before ViewGroup because a ListView is itself a ViewGroup, so its
        // rows are never searched.
        if (v instanceof ListView) {
            lists.add((ListView) v);
        } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
            ok[0] = (TextView) v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), lists, ok);
            }
        }
    }

    /** A camera preview frame (luminance plane first, as in NV21) showing the QR code of text. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        // The QR bitmap is 300 by 300 in the top-left corner, so the preview must be at least that
        // large for the whole code to fit.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 stores width × height luminance bytes and then half as many chroma bytes, hence the
        // factor of 3/2; the chroma bytes are left at 0.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x < 300 && y < 300 && qr.get(x, y);
                // Dark modules get luminance 0, and everything else, including the area outside
                // the code, gets 255.
                yuv[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return yuv;
    }
}
