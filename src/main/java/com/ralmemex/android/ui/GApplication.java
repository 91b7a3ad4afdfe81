/*
 * Returns the stored application instance cast to GApplication; the running Application must be of
 * this class.
 */
package com.ralmemex.android.ui;

import android.content.Context;

public class GApplication extends BaseApplication {
    public static Context mContext;

    public static GApplication getInstance() {
        return (GApplication) instance;
    }
}
