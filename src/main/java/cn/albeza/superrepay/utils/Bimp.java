package cn.albeza.superrepay.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Bimp {

    /**
     * Decodes the image halved as often as both sides stay at least size pixels.
     */
    public static Bitmap decodeFile(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int scale = 1;
        while (options.outWidth / (scale * 2) >= size && options.outHeight / (scale * 2) >= size) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }
}
