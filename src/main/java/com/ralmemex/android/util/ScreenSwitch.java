/*
 * Starts activities from any Context through one start() routine that chooses how to launch. A
 * context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an
 * activity is started from outside an activity. An Activity with a request code of 0 or more is
 * launched with startActivityForResult; otherwise start() makes a plain start.
 */
package com.ralmemex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ScreenSwitch {

    /** 回到 cls 页面，关闭其上的所有页面 */
    public static void clearTopActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // -1 means no result is expected.
        start(context, intent, -1);
    }

    /** requestCode >= 0 时以 startActivityForResult 打开 */
    public static void switchActivity(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent, requestCode);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // A context that is not an Activity cannot receive a result, so requestCode is ignored on
        // this path.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
