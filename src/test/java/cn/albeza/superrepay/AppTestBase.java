package cn.albeza.superrepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;
import com.ralmemex.android.enc.EncRSA;
import com.ralmemex.android.net.OkHttpClientManager;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.InterruptedIOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.albeza.superrepay.utils.NetUtil;

import cn.albeza.superrepay.utils.ApiUtil;
import cn.albeza.superrepay.utils.UserData;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, pointed at it the way the server
 * switch does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        // The support library keeps one LocalBroadcastManager for the process: drop the last test's.
        java.lang.reflect.Field lbm = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
        ApiUtil.setHost(server.url());
        UserData.removeUserInfo();
    }

    /** Points the app at a loopback port where nothing listens, as when the network is down. */
    protected static void offline() throws Exception {
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 0, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        ApiUtil.setHost("http://127.0.0.1:" + closed.getLocalPort() + "/");
    }

    protected static void online() {
        ApiUtil.setHost(server.url());
    }

    /** The stand-in's payments answer unpaid; only this test code sets them paid. */
    protected static void setPaid(boolean paid) throws Exception {
        java.lang.reflect.Field field = StubServer.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(server, paid);
    }

    /** ButterKnife lets the next click through only once the main looper has run after the last one. */
    @After
    public void runPendingClicks() {
        shadowOf(Looper.getMainLooper()).idle();
        appClient().interceptors().clear();
    }

    /** The app's one HTTP client: a test may watch or hold its requests with an interceptor, dropped after the test. */
    protected static OkHttpClient appClient() {
        return ReflectionHelpers.getStaticField(OkHttpClientManager.class, "client");
    }

    /** Holds back each request whose URL contains the path, as a slow network does, until the test counts the latch down. */
    protected static CountDownLatch hold(final String path) {
        final CountDownLatch release = new CountDownLatch(1);
        appClient().interceptors().add(chain -> {
            try {
                if (chain.request().urlString().contains(path)) release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            return chain.proceed(chain.request());
        });
        return release;
    }

    /** Taps a view as a user does: ButterKnife takes the next tap only once the main looper has run. */
    protected static void click(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void click(android.app.Dialog d, int id) {
        click(d.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((android.widget.TextView) a.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits for the activity to start another screen (not the permission dialog), then starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null && started[0].getComponent() != null;
            }
        });
        org.junit.Assert.assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The public key the app encrypts passwords with (NetUtil.reqLoginHttp). */
    protected static final String KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB";

    /** Posts a form to the server stand-in straight from the test and returns the parsed answer. */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> post(String path, String... keyValues) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        String body = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .post(form.build()).build()).execute().body().string();
        return new Gson().fromJson(body, Map.class);
    }

    /** Registers and activates a user (with the credit card given) on the stand-in, then logs in as the app does. */
    protected static void activeUserLoggedIn(String phone, String pwd, String creditCardNo) throws Exception {
        post("merchant/createMobileCode", "mobile_no", phone, "type", "1003");
        Map<String, Object> verified = post("user/verifyRegister", "mobile_no", phone, "mobile_code", server.lastSmsCode(phone));
        String code = (String) ((Map<String, Object>) verified.get("data")).get("code");
        post("user/register", "mobile_no", phone, "login_pwd", EncRSA.EncPass(pwd, KEY), "mobile_code", code);
        post("merchant/createMobileCode", "mobile_no", phone, "type", "1001");
        Map<String, Object> activated = post("merchant/merInfoAdd", "mobile_no", phone, "user_name", "张三",
                "id_card_no", "110101199003071234", "account_no", creditCardNo, "statement_date", "5",
                "repayment_date", "25", "mobile_code", server.lastSmsCode(phone));
        org.junit.Assert.assertEquals(activated.toString(), "200", activated.get("status"));
        final boolean[] done = new boolean[1];
        NetUtil.getInstance().reqLoginHttp(phone, pwd, new NetUtil.NetCallback<String>() {
            public void onError(String title, Exception e) {
            }

            public void onResponse(String response) {
                done[0] = true;
            }
        }, RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }
}
