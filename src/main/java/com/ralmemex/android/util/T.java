/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package com.ralmemex.android.util;

import android.widget.Toast;

import com.ralmemex.android.ui.GApplication;

public class T {

    public static void show(String msg) {
        Toast.makeText(GApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
