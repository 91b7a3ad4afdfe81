/*
 * Stores the running Application in a static field during onCreate so static code can show toasts;
 * showToast needs onCreate to have run first.
 */
package com.ralmemex.android.ui;

import android.app.Application;
import android.widget.Toast;

/**
 * 应用基类：保存应用实例，供静态工具类使用
 */
public class BaseApplication extends Application {
    static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static void showToast(String s) {
        Toast.makeText(instance, s, Toast.LENGTH_SHORT).show();
    }
}
