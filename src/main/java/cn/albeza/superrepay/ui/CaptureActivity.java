/*
 * Scans QR codes from the camera preview. initView registers the activity as the CameraView's
 * preview callback. Each frame is wrapped as a PlanarYUVLuminanceSource at the current preview
 * size, binarized with HybridBinarizer and passed to one QRCodeReader. Frames with no readable
 * code are ignored, and the CameraView follows the activity through onResume and onDestroy.
 */
package cn.albeza.superrepay.ui;

import android.content.Intent;
import android.hardware.Camera;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.view.CameraView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;

/**
 * QR scanner: decodes camera preview frames and returns the first code's text as "codedContent"
 * with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback {

    private CameraView cameraView;
    /**
     * One reader is created per activity and reused for every frame.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) getViewById(R.id.titleBar);
        titleBar.setTitleText("扫一扫");
        titleBar.setLeftText("返回");
        cameraView = (CameraView) getViewById(R.id.cameraView);
        cameraView.setPreviewCallback(this);
    }

    @Override
    public void eventOnClick() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after finish(), so later ones are dropped rather than decoded
        // and returned a second time.
        if (isFinishing()) {
            return;
        }
        // The preview size is read for each frame so the luminance source matches the buffer's
        // dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Crops nothing (offset 0,0 at full width and height) and does not mirror; the source
        // reads the first width*height bytes as luminance, e.g. 307200 for a 640x480 preview.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decode throws a ReaderException when it finds or reads no code, and the catch below
            // then waits for the next frame.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Intent intent = new Intent();
            intent.putExtra("codedContent", text);
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // no QR code in this frame
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting the camera is left to CameraView, after the activity's own resume.
        cameraView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is released through CameraView after the activity's own teardown.
        cameraView.onDestroy();
    }
}
