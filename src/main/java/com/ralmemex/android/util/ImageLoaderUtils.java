/*
 * Configures the global Universal Image Loader singleton, with memory and disk caching as the
 * default display options. It then shows images from URLs in ImageViews through that same
 * singleton. initImageLoader must run once before loadBitmap, because the library refuses to
 * display anything before it is initialised.
 */
package com.ralmemex.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtils {

    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options).build());
    }

    public static void loadBitmap(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
