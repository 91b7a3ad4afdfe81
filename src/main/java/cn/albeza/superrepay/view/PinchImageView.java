/*
 * Draws the ImageView's content through an extra matrix that two-finger gestures scale and
 * one-finger drags move. onTouchEvent passes every event to the scale detector before it handles
 * panning, and onDraw applies the shared matrix on top of the view's own drawing, so both gestures
 * change one transform.
 */
package cn.albeza.superrepay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers and pans with one; reset() returns to the plain fit.
 */
public class PinchImageView extends ImageView {

    /**
     * Holds every zoom and pan since the last reset; onDraw applies it on top of the normal image
     * drawing.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;
    private int mLastPointerCount;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the gesture focus, so the point between the fingers stays where it
                // is on screen.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void reset() {
        mMatrix.reset();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Pans only when this move and the previous event both had one pointer. After a second
        // finger lifts, the stored position comes from a two-pointer event, so that first move is
        // skipped instead of making the image jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && mLastPointerCount == 1) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            invalidate();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        mLastPointerCount = event.getPointerCount();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
