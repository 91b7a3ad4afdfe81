package cn.albeza.superrepay.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtils {

    /**
     * Returns the bitmap turned by degree; the source is recycled when a new bitmap is made.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
