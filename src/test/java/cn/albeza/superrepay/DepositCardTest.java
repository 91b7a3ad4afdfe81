/*
 * Covers adding a debit card with AddDepositCardAct and taking its photo with CameraActivity.
 * JpegCamera replaces the camera's takePicture so that it passes its static jpeg bytes straight to
 * the JPEG callback. Tests set those bytes from jpeg(), or set them to null to make the capture
 * fail. The main test fills the form field by field and relays the camera's result by hand with
 * receiveResult. It then queries the server for what was saved. Another test walks invalid input
 * through the checks in the order the screen applies them.
 */
package cn.albeza.superrepay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

import cn.albeza.superrepay.ui.AddDepositCardAct;
import cn.albeza.superrepay.ui.CameraActivity;
import cn.albeza.superrepay.utils.UserData;

import static cn.albeza.superrepay.ActivationTest.dialogMessage;
import static cn.albeza.superrepay.ActivationTest.pick;
import static cn.albeza.superrepay.ActivationTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = DepositCardTest.JpegCamera.class)
public class DepositCardTest extends AppTestBase {

    /**
     * Both storage permissions and the camera, granted before the photo tap.
     */
    private static final String[] PERMS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    /** The shadow camera, handing back the JPEG picture the test gives it. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static so a test can set it before CameraActivity creates its camera. It keeps its value
         * across tests until reassigned.
         */
        static byte[] jpeg;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
            // The shutter and raw callbacks are skipped. Only the JPEG callback runs, at once, on
            // the calling thread, and with a null camera.
            jpg.onPictureTaken(jpeg, null);
        }
    }

    @Test
    public void debitCardIsAddedWithBranchCodeAndPhoto() throws Exception {
        activeUserLoggedIn("13900000001", "abc123", "6225750000000014");
        AddDepositCardAct add = Robolectric.buildActivity(AddDepositCardAct.class).setup().get();
        // Name and ID are prefilled masked from the user that activeUserLoggedIn set up.
        assertEquals("张*", text(add, R.id.et_account_name));
        assertEquals("110101********1234", text(add, R.id.et_id_card_no));
        type(add, R.id.et_account_no, "6222020000000015");
        // Moving focus off the card number starts the bank lookup, whose answer is polled for.
        leaveCardField(add);
        waitFor(() -> "中国工商银行".equals(text(add, R.id.tv_bank_name)));

        click(add.findViewById(R.id.tv_bank_area));
        // Three indexes pick province, city and district, giving the area shown below.
        pick(4, 0, 1);
        assertEquals("北京市-北京市-西城区", text(add, R.id.tv_bank_area));
        click(add.findViewById(R.id.et_branch_name));
        // The branch list depends on the bank and area chosen above. Its code is later checked as
        // cnaps_no.
        pick(1);
        assertEquals("中国工商银行北京西单支行", text(add, R.id.et_branch_name));

        type(add, R.id.et_phone, "13900000001");
        type(add, R.id.et_verify_code, smsCode(add.findViewById(R.id.tv_send_sms_code), "13900000001"));

        JpegCamera.jpeg = jpeg();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        click(add.findViewById(R.id.iv_add_photo));
        // The photo tap starts CameraActivity for a result with request code 10. Robolectric does
        // not run it, so the test builds it from the recorded intent and passes its result back
        // itself.
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(10, camera.requestCode);
        CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        click(shot.findViewById(R.id.imageView_TakePicture));
        click(shot.findViewById(R.id.imageView_Ok));
        shadowOf(add).receiveResult(camera.intent, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        // With a photo set, the add-photo button hides.
        assertEquals(View.GONE, add.findViewById(R.id.iv_add_photo).getVisibility());

        click(add.findViewById(R.id.btn_add_bank_card));
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        Map<String, Object> cards = post("merchant/queryMyCardByApp", "merchantNo",
                UserData.getUserDataInSP().getMerchant_no());
        List<?> debit = (List<?>) ((Map<?, ?>) cards.get("data")).get("debitCardList");
        // The saved card carries the chosen branch's code and name, so the picker's choice reached
        // the server.
        assertEquals("102100000048", ((Map<?, ?>) debit.get(0)).get("cnaps_no"));
        assertEquals("中国工商银行北京西单支行", ((Map<?, ?>) debit.get(0)).get("zh_name"));
    }

    @Test
    public void debitCardFormChecksEachField() throws Exception {
        activeUserLoggedIn("13900000002", "abc123", "6225750000000022");
        AddDepositCardAct add = Robolectric.buildActivity(AddDepositCardAct.class).setup().get();
        click(add.findViewById(R.id.btn_add_bank_card));
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.et_branch_name));
        // Opening the branch list also needs a valid card number, and its toast wording differs
        // from the submit button's.
        assertEquals("请输入正确银行卡号", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_account_no, "6225750000000022");
        leaveCardField(add);
        // The user's own credit card number is refused after the lookup with a dialog, and the
        // bank name stays empty.
        waitFor(() -> "请输入储蓄卡卡号".equals(dialogMessage()));
        assertEquals("", text(add, R.id.tv_bank_name));

        // A valid debit number is typed without leaving the field. The next checks concern the
        // area, which must be chosen before the branch.
        type(add, R.id.et_account_no, "6222020000000023");
        click(add.findViewById(R.id.btn_add_bank_card));
        assertEquals("请选择开户地区", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.et_branch_name));
        assertEquals("请选择开户地区", ShadowToast.getTextOfLatestToast());

        click(add.findViewById(R.id.tv_bank_area));
        pick(0, 0, 0);
        click(add.findViewById(R.id.et_branch_name));
        // The area at indexes 0, 0, 0 has no branches on the server, so only a toast appears and
        // the branch stays unset.
        waitForToast("该城市暂无可选支行");
        click(add.findViewById(R.id.btn_add_bank_card));
        assertEquals("请选择开户支行", ShadowToast.getTextOfLatestToast());

        // Typing a branch by hand satisfies the branch check.
        type(add, R.id.et_branch_name, "中国工商银行北京分行营业部");
        // A three-digit phone fails both when sending a code and when submitting.
        type(add, R.id.et_phone, "123");
        click(add.findViewById(R.id.tv_send_sms_code));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.btn_add_bank_card));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, "13900000002");
        click(add.findViewById(R.id.btn_add_bank_card));
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_verify_code, "123456");
        click(add.findViewById(R.id.btn_add_bank_card));
        // Any six digits pass the local code check, and the missing photo is the last check.
        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraTakesRetakesAndSavesThePicture() throws Exception {
        JpegCamera.jpeg = jpeg();
        // photo_name sets the saved file name: yhkzm gives yhkzm.jpg.
        CameraActivity shot = Robolectric.buildActivity(CameraActivity.class,
                new Intent().putExtra("photo_name", "yhkzm")).setup().get();
        View picture = shot.findViewById(R.id.relativeLayout_Picture);
        // Taking a picture shows the preview layer with the image set.
        click(shot.findViewById(R.id.imageView_TakePicture));
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(((ImageView) shot.findViewById(R.id.imageView_Picture)).getDrawable());

        // Retake hides the preview and clears the image before the next shot.
        click(shot.findViewById(R.id.imageView_ReTake));
        assertEquals(View.GONE, picture.getVisibility());
        assertNull(((ImageView) shot.findViewById(R.id.imageView_Picture)).getDrawable());
        click(shot.findViewById(R.id.imageView_TakePicture));
        click(shot.findViewById(R.id.imageView_Ok));

        assertTrue(shot.isFinishing());
        // OK finishes with RESULT_OK and the path in the filePath extra.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(shot).getResultCode());
        File saved = new File(shadowOf(shot).getResultIntent().getStringExtra("filePath"));
        assertEquals("yhkzm.jpg", saved.getName());
        assertEquals("SuperRepay", saved.getParentFile().getName());
        Bitmap back = BitmapFactory.decodeFile(saved.getPath());
        // The 64 by 48 picture decodes with 64 as its longer side.
        assertEquals(64, Math.max(back.getWidth(), back.getHeight()));

        // With null bytes the capture fails, and OK then cancels instead of returning a path.
        JpegCamera.jpeg = null;
        CameraActivity failed = Robolectric.buildActivity(CameraActivity.class,
                new Intent().putExtra("photo_name", "yhkfm")).setup().get();
        click(failed.findViewById(R.id.imageView_TakePicture));
        click(failed.findViewById(R.id.imageView_Ok));
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
    }

    // ---- helpers ----

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Gives real JPEG bytes that BitmapFactory can decode, sized 64 by 48 at quality 90.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void leaveCardField(AddDepositCardAct add) {
        // Focusing the card field and then the phone field makes the card field lose focus. Each
        // assert fails early if focus cannot move.
        assertTrue(add.findViewById(R.id.et_account_no).requestFocus());
        assertTrue(add.findViewById(R.id.et_phone).requestFocus());
    }

    private static String text(AddDepositCardAct add, int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }
}
