/*
 * Checks a cold start: the application object must be MyApplication. The launcher activity is
 * looked up through the package manager. Once it has asked for permissions and been told they were
 * granted, it must open LoginAct with its log-in button showing and finish itself.
 */
package cn.albeza.superrepay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.albeza.superrepay.app.MyApplication;
import cn.albeza.superrepay.ui.LoginAct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginOnceStorageIsGranted() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Resolving the launcher from the package's launch intent ties the test to whichever
        // activity the manifest declares, not to a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();

        // The permissions the launcher actually requested are granted both in the shadow
        // application, so later checks pass, and through the callback, whose result array holds
        // two grants.
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        welcome.onRequestPermissionsResult(100, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        LoginAct login = next(welcome, LoginAct.class);
        assertTrue(welcome.isFinishing());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
