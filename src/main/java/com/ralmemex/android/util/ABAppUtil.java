/*
 * Reads device and app facts: the Android release string, this app's versionName, and the active
 * network's type, or -1 when none is connected.
 */
package com.ralmemex.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class ABAppUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 应用的 versionName */
    public static String getAppVersion(Context context) {
        try {
            // Returns an empty string if the package manager cannot find this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return -1 无网络，否则为 ConnectivityManager.TYPE_*（0 移动网络，1 WiFi）
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as none and gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static int getNetworkType(Context context) {
        // Gives the same result as getNetWorkStatus.
        return getNetWorkStatus(context);
    }
}
