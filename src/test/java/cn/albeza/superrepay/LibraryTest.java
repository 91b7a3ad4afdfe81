/*
 * Checks the helper rules the app's screens rely on: whole-input regex matching, calendar-day
 * counting and date parsing, exact decimal money arithmetic and amount input filtering, digests
 * and ciphers, and the asynchronous HTTP client. Robolectric supplies a real EditText and a main
 * looper, so the amount filter and the thread that callbacks run on can be observed. The HTTP
 * tests start a loopback HttpServer on a free port that echoes back what the client sent, and one
 * Answer per request holds its single callback until await sees it. The default time zone and
 * every server are restored or stopped in finally blocks.
 */
package cn.albeza.superrepay;

import android.os.Looper;
import android.widget.EditText;

import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.utils.CardTools;
import cn.albeza.superrepay.utils.JsonUitl;
import cn.albeza.superrepay.utils.OkHttpManagerBuilder;

import com.ralmemex.android.enc.DESPlus;
import com.ralmemex.android.enc.EncRSA;
import com.ralmemex.android.enc.Md5;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.util.ABRegUtil;
import com.ralmemex.android.util.DateUtil;
import com.ralmemex.android.util.MathUtil;
import com.ralmemex.android.util.MoneyTools;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Type;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the maker's library and of the app's own helpers that its screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Eleven digits: a 1, a second digit from 3 to 8, then nine more. The pattern ends without $,
     * so the trailing-space case below fails only because isRegiest requires the whole input to
     * match.
     */
    private static final String PHONE = "^[1][3-8]\\d{9}";
    /**
     * Six to sixteen ASCII letters and digits. The lookahead demands a letter next to a digit
     * somewhere, which forces both kinds to appear, so "abcdef" fails, and "abc123!" fails for its
     * symbol.
     */
    private static final String PWD = "^(?=[a-zA-Z0-9]*(?:[a-zA-Z][0-9]|[0-9][a-zA-Z]))[a-zA-Z0-9]{6,16}$";
    /**
     * One to five CJK ideographs, optionally followed by more groups of one to five joined by the
     * middle dot U+00B7, so any Latin letter fails.
     */
    private static final String NAME = "[\\u4E00-\\u9FA5]{1,5}(?:\u00b7[\\u4E00-\\u9FA5]{1,5})*";

    @Test
    public void patternsMatchTheWholeInput() {
        assertTrue(ABRegUtil.isRegiest("13800138000", PHONE));
        assertFalse(ABRegUtil.isRegiest("12800138000", PHONE));
        assertFalse(ABRegUtil.isRegiest("13800138000 ", PHONE));
        assertFalse(ABRegUtil.isRegiest(null, PHONE));
        assertTrue(ABRegUtil.isRegiest("abc123", PWD));
        assertFalse(ABRegUtil.isRegiest("abcdef", PWD));
        assertFalse(ABRegUtil.isRegiest("ab1", PWD));
        assertFalse(ABRegUtil.isRegiest("abc123!", PWD));
        assertTrue(ABRegUtil.isRegiest("买买提\u00b7艾力", NAME));
        assertFalse(ABRegUtil.isRegiest("张三abc", NAME));
    }

    @Test
    public void dayCountsAndMonths() {
        // The default zone is saved and restored in finally, because changing it affects every
        // later test in the same JVM.
        TimeZone zone = TimeZone.getDefault();
        // This zone observes daylight saving, so the first pair spans the spring-forward night:
        // only 47 hours pass, yet the count must be 2, so days are counted by calendar date.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(2, DateUtil.differentDays("2024-03-09", "2024-03-11")); // over a DST change
            // In a leap year February has a 29th, so the 28th to the 1st is two days, and a later
            // first argument gives a negative count.
            assertEquals(2, DateUtil.differentDays("2024-02-28", "2024-03-01"));
            assertEquals(-1, DateUtil.differentDays("2024-01-01", "2023-12-31"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // Yesterday is now minus 86400000 ms. countDays counts from that date up to today, which
        // gives 1, and today itself gives 0.
        String yesterday = DateUtil.date2Str(new Date(System.currentTimeMillis() - 86400000L), DateUtil.FORMAT_YMD);
        assertEquals(1, DateUtil.countDays(yesterday, DateUtil.FORMAT_YMD));
        assertEquals(0, DateUtil.countDays(DateUtil.getCurDateStr(DateUtil.FORMAT_YMD), DateUtil.FORMAT_YMD));
        Date december = DateUtil.str2Date("2023-12-31", DateUtil.FORMAT_YMD);
        // getMonth is one-based: December reads 12, not Calendar's 11.
        assertEquals(12, DateUtil.getMonth(december));
        assertEquals(2023, DateUtil.getYear(december));
        // A slash-separated string that FORMAT_YMD does not parse yields null rather than an
        // exception.
        assertNull(DateUtil.str2Date("31/12/2023", DateUtil.FORMAT_YMD));
    }

    @Test
    public void moneyIsExactAndAmountsHaveTwoDecimals() {
        // Rounding is half-up on the exact decimal, so 1.005 becomes 1.01. The nearest double to
        // 1.005 lies just below it and would round to 1.00.
        assertEquals("1.01", MathUtil.twoNumber("1.005"));
        // 0.1 + 0.2 comes out as exactly 0.3 with no trailing zero, and an empty operand counts as
        // zero.
        assertEquals("0.3", MathUtil.add("0.1", "0.2"));
        assertEquals("5", MathUtil.add("", "5"));
        assertEquals("0.68", MathUtil.twoNumber(MathUtil.multiply("100", "0.0068")));
        // isAmount accepts non-negative numbers with at most two decimals and rejects the empty
        // string.
        assertTrue(MoneyTools.isAmount("12.5"));
        assertFalse(MoneyTools.isAmount("12.345"));
        assertFalse(MoneyTools.isAmount("-1"));
        assertFalse(MoneyTools.isAmount(""));

        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        // The listener rewrites the field as text is set. A leading dot gains a 0, a leading zero
        // before a digit is dropped, and digits past the second decimal are cut, not rounded:
        // 1.234 becomes 1.23.
        MoneyTools.setEditListener(amount);
        amount.setText(".5");
        assertEquals("0.5", amount.getText().toString());
        amount.setText("05");
        assertEquals("5", amount.getText().toString());
        amount.setText("1.234");
        assertEquals("1.23", amount.getText().toString());
    }

    @Test
    public void digestAndCiphers() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.encode("abc"));

        // The same input encrypts to the same output twice, so no random padding is applied. The
        // Base64 text decodes to 128 bytes, the output size of a 1024-bit RSA key, and changing
        // one character changes the result.
        String cipher = EncRSA.EncPass("abc123", AppTestBase.KEY);
        assertEquals(cipher, EncRSA.EncPass("abc123", AppTestBase.KEY));
        assertEquals(128, Base64.getDecoder().decode(cipher).length);
        assertNotEquals(cipher, EncRSA.EncPass("abc124", AppTestBase.KEY));

        // DESPlus output is decrypted here on its own, with single DES in ECB mode, PKCS5 padding
        // and the 8-character ASCII key shown. This proves DESPlus returns Base64 of exactly that
        // cipher, and a timestamp serves as varying plaintext.
        String now = DateUtil.getCurDateStr(DateUtil.FORMAT_FULL_SN);
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PWD_ENC_".getBytes(StandardCharsets.UTF_8), "DES"));
        byte[] plain = des.doFinal(Base64.getDecoder().decode(DESPlus.getInstance().encrypt(now)));
        assertEquals(now, new String(plain, StandardCharsets.UTF_8));
    }

    /** Waits on the main looper for the answer of a request sent with OkHttpClientManager. */
    private static class Answer extends OkHttpClientManager.ResultCallback<String> {
        /**
         * Set by whichever callback runs. await stops once either field is non-null, and onMain
         * records the looper that delivered it.
         */
        String text;
        Exception error;
        boolean onMain;

        public void onError(Request request, Exception e) {
            error = e;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onResponse(String response) {
            text = response;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Hands AppTestBase.waitFor the condition that a response or an error has arrived, then
         * asserts that it was delivered on the main looper.
         */
        Answer await() throws Exception {
            AppTestBase.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return text != null || error != null;
                }
            });
            assertTrue(onMain);
            return this;
        }
    }

    @Test
    public void requestsCarryTheirParameters() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            // The /slow path delays its answer by 800 ms so that a cancel can arrive before the
            // response.
            if (ex.getRequestURI().getPath().equals("/slow")) sleep(800);
            // The echo reads "METHOD rawQuery Content-Type", then a newline and the body. A
            // missing query or header prints as null.
            byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // /missing answers 404 and every other path 200, each with the exact body length.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        echo.start();
        String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
        try {
            // A LinkedHashMap keeps insertion order, so merNo comes before amount. The space in
            // merNo shows how each kind of request encodes values.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("merNo", "8611 01");
            params.put("amount", "1.00");

            Answer get = new Answer();
            OkHttpClientManager.getAsyn(url + "get", params, get, null);
            // GET puts the parameters in the query, with the space as %20, and sends no
            // Content-Type.
            assertTrue(get.await().text.startsWith("GET merNo=8611%2001&amount=1.00 null\n"));

            Answer post = new Answer();
            OkHttpClientManager.postAsyn(url + "post", params, post);
            // POST sends the same encoding as a form body and has no query string.
            assertEquals("POST null application/x-www-form-urlencoded\nmerNo=8611%2001&amount=1.00", post.await().text);

            File photo = File.createTempFile("card", ".jpg");
            Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
            Answer upload = new Answer();
            // In the multipart upload each parameter becomes a part with its raw value, the space
            // left unencoded. The file part carries the temp file's name and an image/jpeg type,
            // and (?s) lets . cross the CRLF-separated part headers.
            OkHttpClientManager.postAsyn(url + "upload", photo, "file", params, upload, null);
            String sent = upload.await().text;
            assertTrue(sent, sent.startsWith("POST null multipart/form-data"));
            assertTrue(sent, sent.matches("(?s).*name=\"merNo\"\r\n.*\r\n\r\n8611 01\r\n.*"));
            assertTrue(sent, sent.contains("name=\"file\"; filename=\"" + photo.getName() + "\"\r\nContent-Type: image/jpeg"));
            assertTrue(sent, sent.contains("JPEGDATA"));

            Answer missing = new Answer();
            OkHttpClientManager.postAsyn(url + "missing", params, missing);
            // A 404 reaches onError with the status code in its message, not onResponse.
            assertTrue(missing.await().error.getMessage().contains("404"));
            Answer bad = new Answer();
            // A malformed URL is also reported through onError on the main looper instead of
            // throwing from postAsyn.
            OkHttpClientManager.postAsyn("not a url", params, bad);
            assertTrue(bad.await().error != null);

            Answer cancelled = new Answer();
            OkHttpClientManager.postAsyn(url + "slow", params, cancelled, "slowTag");
            // The request is cancelled by tag before the slow answer arrives. Sleeping past the
            // 800 ms delay and then idling the main looper for a second lets any posted callback
            // run, and neither field may be set.
            OkHttpClientManager.cancel("slowTag");
            sleep(1200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(cancelled.text);
            assertNull(cancelled.error);
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void appRequestsReportARefusalThatHasNoMessage() throws Exception {
        // The server answers HTTP 200, but the JSON status is 403 with an empty msg, so the
        // failure must come from the app's handling of the body.
        HttpServer refuse = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refuse.createContext("/", ex -> {
            byte[] body = "{\"status\":\"403\",\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        refuse.start();
        try {
            final String[] failure = new String[1];
            new OkHttpManagerBuilder.Builder<CommonBean>()
                    .requestPath("http://127.0.0.1:" + refuse.getAddress().getPort() + "/refused")
                    .setTag("301")
                    .setResultCallBack(new OkHttpManagerBuilder.ResultCallBack<CommonBean>() {
                        public void onSucceed(Object tag, CommonBean bean) {
                            failure[0] = "succeeded";
                        }

                        public void onFailure(Object tag, String errorinfo) {
                            failure[0] = errorinfo;
                        }

                        public Type getType() {
                            return CommonBean.class;
                        }
                    }).build().start();
            // Either callback fills failure[0], so an unexpected success also ends the wait and
            // then fails the equality with its text "succeeded".
            AppTestBase.waitFor(() -> failure[0] != null);
            // The empty server message is replaced by a generic parse-error text followed by the
            // tag "301" in parentheses.
            assertEquals("数据解析异常(301)", failure[0]);
        } finally {
            refuse.stop(0);
        }
    }

    @Test
    public void jsonListsHoldTheirBeans() {
        // Passing the element class makes Gson build CommonBean objects, so getMsg works on the
        // element instead of on a map.
        List<CommonBean> beans = JsonUitl.parseJsonArrayWithGson("[{\"status\":\"200\",\"msg\":\"ok\"}]", CommonBean.class);
        assertEquals("ok", beans.get(0).getMsg());
    }

    @Test
    public void cardLabelsShowOnlyTheLastFourDigits() {
        // The label is the bank name with the last four digits in parentheses. The literal name
        // "null" leaves only the digits, and a number of just four digits yields an empty label.
        assertEquals("招商银行(1234)", CardTools.cardWithFourNumEnd("6225750000001234", "招商银行"));
        assertEquals("1234", CardTools.cardWithFourNumEnd("6225750000001234", "null"));
        assertEquals("", CardTools.cardWithFourNumEnd("1234", "招商银行"));
    }

    /**
     * An interrupt restores the interrupt flag so the caller's thread still sees it.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
