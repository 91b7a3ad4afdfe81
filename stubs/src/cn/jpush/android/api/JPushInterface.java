// Stand-in for the JPush push client (an outside service): no push server is reached; a pushed
// message reaches the app as a broadcast with these actions and extras to MsgBroadcastReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.api.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.api.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.api.NOTIFICATION_TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "init " + context.getPackageName());
        }
    }
}
