/*
 * Ties the camera to the surface: surfaceCreated opens the camera and starts the preview, and
 * surfaceDestroyed stops and releases it. onResume() opens the camera only when none is held and
 * starts the preview only once a surface exists, so it works before or after surfaceCreated. The
 * listener gets the capture result and the portrait state.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Preview of the back camera. The owner calls onResume() and onDestroy(); the preview runs while
 * the surface exists, and takePicture() hands the JPEG to the listener.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private boolean mHasSurface;
    /**
     * Starts true; while it is false, takePicture() does nothing.
     */
    private boolean mCanUse = true;
    private OnCameraTakePictureListener mListener;
    private Camera.PreviewCallback mPreviewCallback;

    public interface OnCameraTakePictureListener {
        void onTakePicture(boolean isSuccess, byte[] data, boolean isRotation, boolean isSquare, boolean isCameraFront);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnCameraTakePictureListener(OnCameraTakePictureListener listener) {
        mListener = listener;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
        // Applied at once if the camera is open; otherwise onResume() installs it when it opens
        // the camera.
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public void setCanUse(boolean canUse) {
        mCanUse = canUse;
    }

    public void onResume() {
        if (mCamera == null) {
            try {
                // Camera.open() returns the first back-facing camera, or null when there is none,
                // and throws RuntimeException if it cannot connect; both cases leave mCamera null
                // and return.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (mCamera == null) {
                return;
            }
            if (isPortrait()) {
                // Only portrait turns the preview display by 90 degrees; landscape keeps the
                // default.
                mCamera.setDisplayOrientation(90);
            }
            mCamera.setPreviewCallback(mPreviewCallback);
        }
        if (mHasSurface) {
            startPreview();
        }
    }

    public void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void takePicture() {
        if (mCamera == null || !mCanUse) {
            return;
        }
        // Android stops the preview after a capture, and this callback does not restart it, so
        // startPreview() must be called again before the next picture.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (mListener != null) {
                    // Success means non-empty JPEG bytes; isRotation is just the current portrait
                    // check, and the square and front-camera flags are always false.
                    mListener.onTakePicture(data != null && data.length > 0, data, isPortrait(), false, false);
                }
            }
        });
    }

    public void onDestroy() {
        if (mCamera != null) {
            // Clearing the preview callback before release keeps frames from arriving on a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        onDestroy();
    }
}
