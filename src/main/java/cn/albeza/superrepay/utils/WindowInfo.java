/*
 * Reads the width once, in the constructor; a later rotation does not change what getWidth()
 * returns.
 */
package cn.albeza.superrepay.utils;

import android.content.Context;

/**
 * The screen width in pixels.
 */
public class WindowInfo {
    private int width;

    public WindowInfo(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getWidth() {
        return width;
    }
}
