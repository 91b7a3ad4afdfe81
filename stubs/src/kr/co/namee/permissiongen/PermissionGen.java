// Stand-in for the PermissionGen library: asks the system for permissions and calls the activity's
// @PermissionSuccess or @PermissionFail method for the request code.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(activity, requestCode, true);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        invoke(activity, requestCode, granted);
    }

    private static void invoke(Activity activity, int requestCode, boolean granted) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
                PermissionFail fail = method.getAnnotation(PermissionFail.class);
                if (granted ? success != null && success.requestCode() == requestCode
                        : fail != null && fail.requestCode() == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(activity);
                    } catch (ReflectiveOperationException e) {
                        // Errors from the called method are rethrown wrapped in a RuntimeException
                        // here, whereas the library only prints the stack trace and carries on.
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
