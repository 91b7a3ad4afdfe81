/*
 * Answers each request through handle, which merges query-string, url-encoded and multipart fields
 * into one map and, holding the instance lock, lets route pick an endpoint by path. Endpoints
 * reply with a status/msg/data map: a failed check throws a Refusal that becomes a 403 answer, any
 * other runtime error becomes a 403 parameter error, and an unknown path gets HTTP 404. Flows must
 * run in order. An SMS code buys a step code, which register or updatePwd spends once. Activation
 * creates the merchant number that most card, plan and balance calls look up. quickPay settles a
 * plan at once, or only after confirmPay checks the order's SMS code.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which cannot be had: every endpoint the app calls on 127.0.0.1,
 * with users, SMS codes, cards, plans, balance and withdrawals kept in memory and the operator
 * content read from stubserver.json on the class path. SMS codes go to stdout in place of the SMS
 * gateway. The licence check always refuses; payments answer unpaid unless a test sets paid.
 */
public class StubServer implements HttpHandler {
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SN = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Pattern GENERATE = Pattern.compile("merRepay/([^/]+)/appGenerateRepayPlan");
    private static final Pattern STOP = Pattern.compile("merRepay/([^/]+)/stop");
    private static final Pattern ORDER = Pattern.compile("appQueryOrderInfo/([^/]+)");
    private static final Pattern PAGE = Pattern.compile("page/(notice|banner)/(\\d+)\\.html");
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    static final class Data {
        Map<String, String> version, fee;
        String servicePhone, agreement;
        List<Map<String, String>> cardBins, branches, notices, banners;
    }

    static final class Refusal extends RuntimeException {
        final String status;

        Refusal(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final Random random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, String> stepCodes = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> creditCards = new ArrayList<>();
    private final List<Map<String, Object>> debitCards = new ArrayList<>();
    private final Map<String, Map<String, Object>> plans = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>();
    private final List<Map<String, Object>> withdrawals = new ArrayList<>();
    private HttpServer server;
    private long seq;
    /** Payments answer unpaid; only test code (by reflection) sets this. */
    private volatile boolean paid;

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code made for this phone (any type), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** Version switch for tests only (a newer app on offer): nothing in the server, its start or its requests calls it. */
    public synchronized void setVersion(String version, String updateFlag) {
        data.version.put("version", version);
        data.version.put("update_flag", updateFlag);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.parseInt(args[0]));
        System.out.println("stub server on " + s.url());
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        Object result;
        try {
            Map<String, String> p = params(ex);
            synchronized (this) {
                result = route(path, p, base);
            }
        } catch (Refusal e) {
            result = resp(e.status, e.getMessage(), null);
        } catch (RuntimeException e) {
            result = resp("403", "参数错误", null);
        }
        int code = result == null ? 404 : 200;
        if (result == null) {
            result = resp("404", "接口不存在", null);
        }
        boolean html = result instanceof String, file = result instanceof byte[];
        byte[] body = file ? (byte[]) result : (html ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file ? "application/vnd.android.package-archive" : (html ? "text/html" : "application/json") + ";charset=UTF-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String path, Map<String, String> p, String base) {
        switch (path) {
            case "merchant/createMobileCode": return createMobileCode(p);
            case "user/verifyRegister": return verifyRegister(p);
            case "user/register": return register(p);
            case "user/login": return login(p);
            case "user/weixin_auth_login": return wechatLogin(p);
            case "versionController/getVersionInfo": return versionInfo(p, base);
            case "user/pwdMobileCode": return pwdMobileCode(p);
            case "user/updatePwd": return updatePwd(p, "forget");
            case "user/updateMobileOrPwdCheck": return checkPwd(p);
            case "user/setUpdatePwd": return updatePwd(p, "pwd");
            case "user/updateMobileNo": return updateMobileNo(p);
            case "merchant/checkActivationCode": return resp("403", "激活码无效", "");
            case "merchant/dfCreditCard": return supportBanks();
            case "merchant/checkCard": return checkCard(p);
            case "merchant/merInfoAdd": return merInfoAdd(p);
            case "merchant/creditCardAdd": return creditCardAdd(p);
            case "merchant/queryMyCardByApp": return myCards(p);
            case "merchant/updateCard": return updateCard(p);
            case "merchant/delCard": return delCard(p);
            case "merchant/getBankAndCnap": return bankAndCnap(p);
            case "merchant/debitCardAdd": return debitCardAdd(p);
            case "merchant/bindAccCard": return bindAccCard(p);
            case "merchant/accInfo": return accInfo(p);
            case "merchant/getBannerList": return ok("", page(rows(data.banners, "banner", base), p.get("pageNum")));
            case "notice/getAppNotice": return ok("", page(rows(data.notices, "notice", base), p.get("pageNum")));
            case "merchant/hasAcc": return hasAcc(p);
            case "merchant/merCardList": return merCardList(p);
            case "postalCash/clientCash": return clientCash(p);
            case "withdrawHis/getAppWithdrawHisList": return withdrawHis(p);
            case "merRepay/previewPlan": return previewPlan(p);
            case "client/creditCardList": return payCards(p);
            case "quickPay": return quickPay(p);
            case "hlb/confirmPay": return confirmPay(p);
            case "merRepay/getAppMerRepayPlan": return planList(p, null);
            case "merRepay/getAppMerRepayPlanByAccountNo": return planList(p, p.get("accountNo"));
            case "merRepay/getRepayPlanInfo": return planInfo(p);
            case "merRepay/getAppMerRepayPlanDetail": return ok("", page(list(plan(p.get("batchNo")).get("entries")), p.get("pageNum")));
            default:
        }
        Matcher m;
        if ((m = GENERATE.matcher(path)).matches()) return generatePlan(m.group(1), p);
        if ((m = STOP.matcher(path)).matches()) return stopPlan(m.group(1));
        if ((m = ORDER.matcher(path)).matches()) return orderInfo(m.group(1));
        if (path.matches("agreement/agreement_[^/]*\\.html")) return html("用户协议", data.agreement);
        if (path.equals(data.version.get("app_url"))) return ("stand-in package " + data.version.get("version")).getBytes(StandardCharsets.UTF_8);
        if ((m = PAGE.matcher(path)).matches()) {
            List<Map<String, String>> src = m.group(1).equals("notice") ? data.notices : data.banners;
            int i = Integer.parseInt(m.group(2));
            if (i < src.size()) {
                Map<String, String> item = src.get(i);
                return html(item.containsKey("title") ? item.get("title") : item.get("bannerName"), item.get("content"));
            }
        }
        return null;
    }

    // ---- users ----

    private Object createMobileCode(Map<String, String> p) {
        String phone = p.get("mobile_no"), type = p.get("type");
        check(phone != null && phone.matches("1[3-8]\\d{9}"), "请输入正确的手机号");
        check(Arrays.asList("1001", "1002", "1003", "1004", "1005").contains(type), "验证码类型错误");
        sendSms(phone, type);
        return ok("验证码已发送", null);
    }

    private void sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, code);
        lastSms.put(phone, code);
        System.out.println("[SMS] " + phone + " type " + type + " code " + code);
    }

    private void useSms(String phone, String type, String code) {
        check(code != null && !code.isEmpty() && code.equals(smsCodes.get(phone + "|" + type)), "验证码错误");
        smsCodes.remove(phone + "|" + type);
    }

    private Object stepCode(String phone, String step) {
        String code = Long.toHexString(random.nextLong());
        stepCodes.put(phone + "|" + step, code);
        return ok("验证成功", Collections.singletonMap("code", code));
    }

    private void useStep(String phone, String step, String code) {
        check(code != null && code.equals(stepCodes.get(phone + "|" + step)), "验证已失效，请重新获取验证码");
        stepCodes.remove(phone + "|" + step);
    }

    private Map<String, Object> user(String phone) {
        Map<String, Object> u = users.get(phone);
        check(u != null, "该手机号未注册");
        return u;
    }

    private Map<String, Object> merchant(String merchantNo) {
        for (Map<String, Object> u : users.values()) {
            if (!isEmpty(merchantNo) && merchantNo.equals(u.get("merchant_no"))) return u;
        }
        throw new Refusal("403", "商户不存在");
    }

    private Object verifyRegister(Map<String, String> p) {
        String phone = p.get("mobile_no");
        check(!users.containsKey(phone), "该手机号已注册");
        useSms(phone, "1003", p.get("mobile_code"));
        return stepCode(phone, "reg");
    }

    private Object register(Map<String, String> p) {
        String phone = p.get("mobile_no"), pwd = p.get("login_pwd");
        check(!users.containsKey(phone), "该手机号已注册");
        check(pwd != null && !pwd.isEmpty(), "请输入登录密码");
        useStep(phone, "reg", p.get("mobile_code"));
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("login_pwd", pwd);
        u.put("jumpActivate", "1");
        u.put("merchant_no", "");
        u.put("user_name", "");
        u.put("id_card_no", "");
        u.put("unionid", "");
        u.put("avaliBalance", money("0"));
        u.put("freezeAmount", money("0"));
        users.put(phone, u);
        return ok("注册成功", null);
    }

    private Object login(Map<String, String> p) {
        Map<String, Object> u = user(p.get("mobile_no"));
        check(u.get("login_pwd").equals(p.get("login_pwd")), "密码错误");
        return loginData(u);
    }

    private Object wechatLogin(Map<String, String> p) {
        // WeChat's sign-in service is not rebuilt: an auth code stands for the WeChat account's unionid.
        String unionid = isEmpty(p.get("unionid")) ? p.get("code") : p.get("unionid");
        for (Map<String, Object> u : users.values()) {
            if (unionid != null && !unionid.isEmpty() && unionid.equals(u.get("unionid"))) return loginData(u);
        }
        // An account bound to no user signs in unactivated, to be bound by activation.
        check(isEmpty(p.get("unionid")) && !isEmpty(unionid), "该微信尚未绑定账号");
        Map<String, Object> unbound = new HashMap<>();
        unbound.put("jumpActivate", "1");
        unbound.put("unionid", unionid);
        return loginData(unbound);
    }

    private Object loginData(Map<String, Object> u) {
        Map<String, Object> d = pick(u, "jumpActivate", "user_name", "merchant_no", "id_card_no", "unionid");
        d.put("openid", "");
        d.put("headimgurl", "");
        d.put("nickname", "");
        d.put("servicePhone", data.servicePhone);
        return ok("登录成功", d);
    }

    private Object versionInfo(Map<String, String> p, String base) {
        Map<String, String> v = data.version;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("update_flag", compareVersion(p.get("clientVersion"), v.get("version")) < 0 ? v.get("update_flag") : "0");
        d.put("app_url", base + v.get("app_url"));
        d.put("update_remark", v.get("update_remark"));
        return ok("", Collections.singletonMap("data", d));
    }

    private static int compareVersion(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private Object pwdMobileCode(Map<String, String> p) {
        String phone = p.get("mobile_no");
        user(phone);
        useSms(phone, "1002", p.get("mobile_code"));
        return stepCode(phone, "forget");
    }

    private Object updatePwd(Map<String, String> p, String step) {
        String phone = p.get("mobile_no"), pwd = p.get("login_pwd");
        Map<String, Object> u = user(phone);
        check(pwd != null && !pwd.isEmpty(), "请输入新密码");
        useStep(phone, step, p.get("mobile_code"));
        u.put("login_pwd", pwd);
        return ok("修改成功", null);
    }

    private Object checkPwd(Map<String, String> p) {
        String phone = p.get("mobile_no");
        check(user(phone).get("login_pwd").equals(p.get("login_pwd")), "密码错误");
        return "1".equals(p.get("codeSource")) ? stepCode(phone, "pwd") : ok("验证成功", null);
    }

    private Object updateMobileNo(Map<String, String> p) {
        String phone = p.get("mobile_no"), newPhone = p.get("newMobileNo");
        Map<String, Object> u = user(phone);
        check(newPhone != null && !users.containsKey(newPhone), "该手机号已注册");
        useSms(newPhone, "1005", p.get("mobile_code"));
        users.remove(phone);
        users.put(newPhone, u);
        return ok("修改成功", null);
    }

    // ---- cards ----

    private Map<String, String> bin(String accountNo) {
        Map<String, String> best = null;
        for (Map<String, String> b : data.cardBins) {
            if (accountNo != null && accountNo.startsWith(b.get("prefix"))
                    && (best == null || b.get("prefix").length() > best.get("prefix").length())) best = b;
        }
        return best;
    }

    /** The bank of a card number of the given type ("1" credit, "2" debit) that no one has bound yet. */
    private Map<String, String> checkedBin(String accountNo, String type) {
        Map<String, String> b = bin(accountNo);
        check(b != null, "暂不支持该银行卡");
        check(b.get("type").equals(type), "1".equals(type) ? "请输入信用卡卡号" : "请输入储蓄卡卡号");
        check(find("1".equals(type) ? creditCards : debitCards, "account_no", accountNo) == null, "该卡已被绑定");
        return b;
    }

    private Object checkCard(Map<String, String> p) {
        Map<String, String> b = checkedBin(p.get("accountNo"), p.get("reqCardType"));
        return ok("校验通过", pick(b, "bank_code", "bank_name"));
    }

    private Object supportBanks() {
        Map<String, Map<String, Object>> banks = new LinkedHashMap<>();
        for (Map<String, String> b : data.cardBins) {
            if ("1".equals(b.get("type"))) banks.put(b.get("bank_code"), pick(b, "bank_code", "bank_name"));
        }
        return ok("", new ArrayList<>(banks.values()));
    }

    private void addCreditCard(String merchantNo, String name, String idCard, Map<String, String> p) {
        Map<String, String> b = checkedBin(p.get("account_no"), "1");
        checkDays(p);
        useSms(p.get("mobile_no"), "1001", p.get("mobile_code"));
        Map<String, Object> c = pick(b, "bank_code", "bank_name");
        c.put("card_no", next());
        c.put("merchantNo", merchantNo);
        c.put("account_no", p.get("account_no"));
        c.put("account_name", name);
        c.put("business_code", idCard);
        c.put("mobile_no", p.get("mobile_no"));
        c.put("statement_date", p.get("statement_date"));
        c.put("repayment_date", p.get("repayment_date"));
        c.put("status", "0");
        creditCards.add(c);
    }

    private static void checkDays(Map<String, String> p) {
        for (String k : new String[]{"statement_date", "repayment_date"}) {
            String d = p.get(k);
            check(d != null && d.matches("\\d{1,2}") && Integer.parseInt(d) >= 1 && Integer.parseInt(d) <= 31, "请选择账单日和还款日");
        }
    }

    private Object merInfoAdd(Map<String, String> p) {
        Map<String, Object> u = user(p.get("mobile_no"));
        String name = p.get("user_name"), idCard = p.get("id_card_no");
        check("1".equals(u.get("jumpActivate")), "该账号已激活");
        check(name != null && !name.isEmpty(), "请输入真实姓名");
        check(idCard != null && idCard.length() == 18, "请输入正确的身份证号");
        String merchantNo = String.format("8611%011d", ++seq);
        addCreditCard(merchantNo, name, idCard, p);
        u.put("merchant_no", merchantNo);
        u.put("user_name", name);
        u.put("id_card_no", idCard);
        u.put("jumpActivate", "0");
        if (p.get("unionid") != null) u.put("unionid", p.get("unionid"));
        return ok("激活成功", null);
    }

    private Object creditCardAdd(Map<String, String> p) {
        Map<String, Object> u = merchant(p.get("merchantNo"));
        addCreditCard(p.get("merchantNo"), (String) u.get("user_name"), (String) u.get("id_card_no"), p);
        return ok("添加成功", null);
    }

    private Object myCards(Map<String, String> p) {
        String merchantNo = (String) merchant(p.get("merchantNo")).get("merchant_no");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("creditCardList", filter(creditCards, "merchantNo", merchantNo));
        d.put("debitCardList", filter(debitCards, "merchantNo", merchantNo));
        return ok("", d);
    }

    private Map<String, Object> creditCard(Map<String, String> p) {
        Map<String, Object> c = find(creditCards, "card_no", p.get("card_no"));
        check(c != null && c.get("account_no").equals(p.get("account_no"))
                && c.get("business_code").equals(p.get("id_card_no")), "银行卡不存在");
        return c;
    }

    private Object updateCard(Map<String, String> p) {
        Map<String, Object> c = creditCard(p);
        check(!active(c), "还款中的信用卡不能修改");
        checkDays(p);
        c.put("statement_date", p.get("statement_date"));
        c.put("repayment_date", p.get("repayment_date"));
        return ok("修改成功", null);
    }

    private Object delCard(Map<String, String> p) {
        Map<String, Object> c = creditCard(p);
        check(c.get("merchantNo").equals(p.get("merchantNo")), "银行卡不存在");
        check(!active(c), "还款中的信用卡不能删除");
        creditCards.remove(c);
        return ok("删除成功", null);
    }

    private static boolean active(Map<String, Object> card) {
        return "1".equals(card.get("status")) || "2".equals(card.get("status"));
    }

    private List<Map<String, Object>> branches(String bankCode, String city) {
        List<Map<String, Object>> list = new ArrayList<>();
        String c = city == null ? "" : city.replace("市", "");
        for (Map<String, String> b : data.branches) {
            if (b.get("bank_code").equals(bankCode) && b.get("city").equals(c)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("cnaps_no", Long.valueOf(b.get("cnaps_no")));
                row.put("bank_name", b.get("bank_name"));
                list.add(row);
            }
        }
        return list;
    }

    private Object bankAndCnap(Map<String, String> p) {
        Map<String, String> b = checkedBin(p.get("account_no"), "2");
        List<Map<String, Object>> list = branches(b.get("bank_code"), p.get("cityName"));
        check(!list.isEmpty(), "该城市暂无可选支行");
        return ok("", list);
    }

    private Object debitCardAdd(Map<String, String> p) {
        Map<String, Object> u = merchant(p.get("merchantNo"));
        Map<String, String> b = checkedBin(p.get("account_no"), "2");
        String cnaps = p.get("cnaps");
        boolean known = false;
        for (Map<String, String> br : data.branches) {
            known |= br.get("bank_code").equals(b.get("bank_code")) && br.get("cnaps_no").equals(cnaps);
        }
        check(known, "请选择开户支行");
        check(p.get("yhkzm") != null, "请上传银行卡照片");
        useSms(p.get("mobile_no"), "1001", p.get("mobile_code"));
        Map<String, Object> c = pick(b, "bank_code", "bank_name");
        c.put("id", ++seq);
        c.put("card_no", next());
        c.put("merchantNo", u.get("merchant_no"));
        c.put("account_no", p.get("account_no"));
        c.put("account_name", u.get("user_name"));
        c.put("mobile_no", p.get("mobile_no"));
        c.put("cnaps_no", cnaps);
        c.put("zh_name", p.get("zh_name"));
        c.put("hasAcc", "0");
        debitCards.add(c);
        return ok("添加成功", null);
    }

    private Map<String, Object> settleCard(String merchantNo) {
        for (Map<String, Object> c : filter(debitCards, "merchantNo", merchantNo)) {
            if ("1".equals(c.get("hasAcc"))) return c;
        }
        return null;
    }

    private Object bindAccCard(Map<String, String> p) {
        String merchantNo = (String) merchant(p.get("merNo")).get("merchant_no");
        List<Map<String, Object>> mine = filter(debitCards, "merchantNo", merchantNo);
        check(find(mine, "card_no", p.get("cardNo")) != null, "储蓄卡不存在");
        for (Map<String, Object> c : mine) {
            c.put("hasAcc", c.get("card_no").equals(p.get("cardNo")) ? "1" : "0");
        }
        return ok("设置结算卡成功", null);
    }

    // ---- balance and withdrawal ----

    private Object accInfo(Map<String, String> p) {
        Map<String, Object> a = pick(merchant(p.get("merNo")), "avaliBalance", "freezeAmount");
        a.put("preFreezeAmount", money("0"));
        a.put("settlingAmount", money("0"));
        return ok("", Collections.singletonList(a));
    }

    private Object hasAcc(Map<String, String> p) {
        Map<String, Object> u = merchant(p.get("merNo"));
        check(!filter(debitCards, "merchantNo", u.get("merchant_no")).isEmpty(), "请先绑定结算卡");
        Map<String, Object> a = pick(u, "avaliBalance");
        a.put("status", true);
        return ok("", Collections.singletonList(a));
    }

    private Object merCardList(Map<String, String> p) {
        String merchantNo = (String) merchant(p.get("merNo")).get("merchant_no");
        Map<String, Object> settle = settleCard(merchantNo);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : settle != null ? Collections.singletonList(settle) : filter(debitCards, "merchantNo", merchantNo)) {
            Map<String, Object> row = new LinkedHashMap<>();
            String no = (String) c.get("account_no");
            row.put("cardNo", c.get("card_no"));
            row.put("bankName", c.get("bank_name"));
            row.put("accNoT", no.substring(no.length() - 4));
            row.put("accName", c.get("account_name"));
            rows.add(row);
        }
        return settle != null ? ok("", rows) : resp("403", "请选择结算卡", rows);
    }

    private Object clientCash(Map<String, String> p) {
        String merNo = p.get("merNo"), amount = p.get("amount");
        Map<String, Object> u = merchant(merNo);
        if (!md5("merNo=" + merNo + "&amount=" + amount + SIGN_KEY).equalsIgnoreCase(p.get("sign"))) {
            throw new Refusal("404", "签名错误");
        }
        BigDecimal value = money(amount);
        check(value.signum() > 0, "请输入正确提现金额");
        Map<String, Object> settle = settleCard(merNo);
        check(settle != null, "请先设置结算卡");
        BigDecimal balance = (BigDecimal) u.get("avaliBalance");
        check(balance.compareTo(value) >= 0, "提现金额不能超出账户余额");
        u.put("avaliBalance", balance.subtract(value));
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("merchantNo", merNo);
        w.put("order_no", next());
        w.put("status", "2");
        w.put("amount", value.toPlainString());
        w.put("acc_no", settle.get("account_no"));
        w.put("create_time", LocalDateTime.now().format(TIME));
        withdrawals.add(0, w);
        return ok("提现成功", null);
    }

    private Object withdrawHis(Map<String, String> p) {
        merchant(p.get("merchantNo"));
        return ok("", page(filter(withdrawals, "merchantNo", p.get("merchantNo")), p.get("pageNum")));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- plans and payment ----

    /** Plan figures: the bond is amount × rate %, one period per bond's worth, the fee a rate plus a charge per period. */
    private Map<String, Object> calc(String amountText, String rateText, String beginText, String endText) {
        BigDecimal amount = money(amountText), rate = new BigDecimal(rateText);
        check(amount.signum() > 0, "请输入还款金额");
        check(rate.signum() > 0 && rate.compareTo(new BigDecimal(100)) <= 0, "保证金比例错误");
        LocalDate begin = LocalDate.parse(beginText), end = LocalDate.parse(endText);
        check(!end.isBefore(begin), "结束日期不能早于开始日期");
        BigDecimal bond = money(amount.multiply(rate).divide(new BigDecimal(100)).toPlainString());
        check(bond.signum() > 0, "保证金金额过小");
        int num = amount.divide(bond, 0, RoundingMode.CEILING).intValue();
        BigDecimal per = money(data.fee.get("perPeriod"));
        BigDecimal fee = money(amount.multiply(new BigDecimal(data.fee.get("ratePercent"))).divide(new BigDecimal(100))
                .add(per.multiply(new BigDecimal(num))).toPlainString());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("repay_amount", amount.toPlainString());
        c.put("ensure_amount", bond.toPlainString());
        c.put("ensure_amount_rate", rate.stripTrailingZeros().toPlainString());
        c.put("repay_fee", fee.toPlainString());
        c.put("repayNum", String.valueOf(num));
        c.put("remark", "分" + num + "期自动还款，每期服务费" + per.toPlainString() + "元");
        c.put("repay_begin_time", begin.toString());
        c.put("repay_end_time", end.toString());
        c.put("ensureAndFee", bond.add(fee).toPlainString());
        return c;
    }

    private Object previewPlan(Map<String, String> p) {
        merchant(p.get("merNo"));
        Map<String, Object> c = calc(p.get("repaymentTotalAmount"), p.get("ensureAmountRate"),
                p.get("repaymentAmountBeginTime"), p.get("repaymentAmountEndTime"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("merFee", c.get("repay_fee"));
        d.put("repayNum", c.get("repayNum"));
        d.put("remark", c.get("remark"));
        d.put("ensureAmount", c.get("ensure_amount"));
        d.put("repaymentTotalAmount", c.get("repay_amount"));
        return ok("", d);
    }

    private Object generatePlan(String merchantNo, Map<String, String> p) {
        Map<String, Object> u = merchant(merchantNo);
        Map<String, Object> card = find(filter(creditCards, "merchantNo", merchantNo), "card_no", p.get("cardNo"));
        check(card != null, "信用卡不存在");
        check(!active(card), "该卡已有执行中的还款计划");
        Map<String, Object> plan = calc(p.get("repayAmount"), p.get("ensureAmountRate"), p.get("repayBeginTime"), p.get("repayEndTime"));
        String batchNo = next();
        plan.put("batch_no", batchNo);
        plan.put("merchant_no", merchantNo);
        plan.put("user_name", u.get("user_name"));
        plan.put("card_no", card.get("card_no"));
        plan.put("account_no", card.get("account_no"));
        plan.put("status", "0");
        plan.put("create_time", LocalDateTime.now().format(TIME));
        int num = Integer.parseInt((String) plan.get("repayNum"));
        LocalDate begin = LocalDate.parse((String) plan.get("repay_begin_time"));
        long days = ChronoUnit.DAYS.between(begin, LocalDate.parse((String) plan.get("repay_end_time"))) + 1;
        long cents = money((String) plan.get("repay_amount")).movePointRight(2).longValue();
        List<Map<String, Object>> entries = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            String day = begin.plusDays(i * days / num).toString();
            String amount = BigDecimal.valueOf(i < num - 1 ? cents / num : cents - cents / num * (num - 1), 2).toPlainString();
            for (String type : new String[]{"IN", "OUT"}) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("plan_type", type);
                e.put("plan_status", "0");
                e.put("card_no", card.get("account_no"));
                e.put("plan_amount", amount);
                e.put("create_time", day + ("IN".equals(type) ? " 10:00:00" : " 15:00:00"));
                entries.add(e);
            }
        }
        plan.put("entries", entries);
        plans.put(batchNo, plan);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("batchNo", batchNo);
        d.put("ensureAndFee", plan.get("ensureAndFee"));
        return ok("还款计划已生成", d);
    }

    private Map<String, Object> plan(String batchNo) {
        Map<String, Object> plan = plans.get(batchNo);
        check(plan != null, "还款计划不存在");
        return plan;
    }

    private Object payCards(Map<String, String> p) {
        List<Map<String, Object>> cards = filter(creditCards, "merchantNo", merchant(p.get("merchantNo")).get("merchant_no"));
        check(!cards.isEmpty(), "暂无可用信用卡");
        return ok("", cards);
    }

    private static Object unpaid() {
        return resp("403", "支付未成功", Collections.singletonMap("resMsg", "支付未成功"));
    }

    private Object quickPay(Map<String, String> p) {
        Map<String, Object> plan = plan(p.get("batchNo"));
        String merchantNo = (String) plan.get("merchant_no");
        check(merchantNo.equals(p.get("merchantNo")), "还款计划不存在");
        check("0".equals(plan.get("status")), "该计划已支付");
        Map<String, Object> card = find(filter(creditCards, "merchantNo", merchantNo), "card_no", p.get("cardNo"));
        check(card != null, "支付卡不存在");
        check(money(p.get("transAmount")).compareTo(money((String) plan.get("ensureAndFee"))) == 0, "支付金额错误");
        check(!isEmpty(p.get("cvn2")) && !isEmpty(p.get("expDate")), "请输入CVV2和有效期");
        if (!paid) return unpaid();
        Map<String, Object> order = new LinkedHashMap<>();
        String orderNo = next();
        order.put("resOrderNo", orderNo);
        order.put("merNo", merchantNo);
        order.put("batchNo", plan.get("batch_no"));
        order.put("repayAmount", plan.get("repay_amount"));
        order.put("ensureAmount", plan.get("ensure_amount"));
        order.put("repayFee", plan.get("repay_fee"));
        order.put("transTotle", money((String) plan.get("ensureAndFee")));
        order.put("repayTime", plan.get("repay_begin_time") + "至" + plan.get("repay_end_time"));
        order.put("repayCycle", plan.get("remark"));
        orders.put(orderNo, order);
        // A card whose bank the data file routes through HLB pays once the SMS code sent to its phone is confirmed.
        String acqCode = bin((String) card.get("account_no")).getOrDefault("acqCode", "QUICK");
        if ("HLB".equals(acqCode)) {
            order.put("mobile_no", card.get("mobile_no"));
            sendSms((String) card.get("mobile_no"), orderNo);
        } else {
            settle(plan);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("acqCode", acqCode);
        d.put("orderNo", orderNo);
        d.put("batchNo", plan.get("batch_no"));
        d.put("transAmount", plan.get("ensureAndFee"));
        d.put("acqFeeRate", data.fee.get("ratePercent"));
        d.put("cvn2", "");
        return ok("支付成功", d);
    }

    /** A paid plan starts: its card is in repayment and the bond is frozen in the account. */
    private void settle(Map<String, Object> plan) {
        if (!"0".equals(plan.get("status"))) return;
        Map<String, Object> u = merchant((String) plan.get("merchant_no"));
        plan.put("status", "1");
        find(creditCards, "card_no", plan.get("card_no")).put("status", "1");
        u.put("freezeAmount", ((BigDecimal) u.get("freezeAmount")).add(money((String) plan.get("ensure_amount"))));
    }

    private Object confirmPay(Map<String, String> p) {
        Map<String, Object> order = orders.get(p.get("orderNo"));
        check(order != null && order.get("merNo").equals(p.get("merchantNo")), "订单不存在");
        check(!isEmpty(p.get("validateCode")), "请输入验证码");
        if (!paid) return unpaid();
        useSms((String) order.get("mobile_no"), p.get("orderNo"), p.get("validateCode"));
        settle(plan((String) order.get("batchNo")));
        return ok("支付成功", null);
    }

    private Object orderInfo(String orderNo) {
        Map<String, Object> order = orders.get(orderNo);
        check(order != null, "订单不存在");
        return ok("", pick(order, "resOrderNo", "repayAmount", "ensureAmount", "repayFee", "transTotle", "repayTime", "repayCycle", "merNo"));
    }

    private Object planList(Map<String, String> p, String accountNo) {
        String merchantNo = (String) merchant(p.get("merchantNo")).get("merchant_no");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> plan : plans.values()) {
            if (plan.get("merchant_no").equals(merchantNo) && (accountNo == null || accountNo.equals(plan.get("account_no")))) {
                rows.add(0, pick(plan, "batch_no", "status", "repay_amount", "ensure_amount", "repay_fee", "create_time"));
            }
        }
        return ok("", page(rows, p.get("pageNum")));
    }

    private Object planInfo(Map<String, String> p) {
        return ok("", pick(plan(p.get("batchNo")), "merchant_no", "user_name", "repay_amount", "ensure_amount", "repay_fee",
                "ensure_amount_rate", "status", "repay_begin_time", "repay_end_time", "remark", "create_time"));
    }

    /** Stopping ends the plan; a paid plan frees its card and returns the bond to the balance, the fee stays spent. */
    private Object stopPlan(String batchNo) {
        Map<String, Object> plan = plan(batchNo);
        String status = (String) plan.get("status");
        check("0".equals(status) || "1".equals(status) || "2".equals(status), "该计划不能终止");
        if (!"0".equals(status)) {
            Map<String, Object> u = merchant((String) plan.get("merchant_no"));
            BigDecimal bond = money((String) plan.get("ensure_amount"));
            u.put("freezeAmount", ((BigDecimal) u.get("freezeAmount")).subtract(bond));
            u.put("avaliBalance", ((BigDecimal) u.get("avaliBalance")).add(bond));
            Map<String, Object> card = find(creditCards, "card_no", plan.get("card_no"));
            if (card != null) card.put("status", "0");
        }
        plan.put("status", "6");
        return ok("计划已终止", null);
    }

    // ---- helpers ----

    private List<Map<String, Object>> rows(List<Map<String, String>> src, String kind, String base) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            Map<String, String> item = src.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            String link = base + "page/" + kind + "/" + i + ".html";
            if ("notice".equals(kind)) {
                row.put("title", item.get("title"));
                row.put("create_time", item.get("create_time"));
                row.put("link", link);
            } else {
                row.put("imageUrl", "");
                row.put("httpUrl", link);
                row.put("bannerName", item.get("bannerName"));
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> page(List<?> all, String pageNum) {
        int page = isEmpty(pageNum) ? 1 : Math.max(1, Integer.parseInt(pageNum));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("nextPage", to < all.size() ? "1" : "0");
        d.put("data", new ArrayList<>(all.subList(from, to)));
        return d;
    }

    private static String html(String title, String content) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + content + "</body></html>";
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return resp("200", msg, data);
    }

    private static Map<String, Object> resp(String status, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private static void check(boolean ok, String msg) {
        if (!ok) throw new Refusal("403", msg);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    private String next() {
        return LocalDateTime.now().format(SN) + String.format("%04d", ++seq % 10000);
    }

    private static Map<String, Object> pick(Map<String, ?> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, src.get(k));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (value != null && value.equals(m.get(key))) return m;
        }
        return null;
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> list, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            if (value != null && value.equals(m.get(key))) out.add(m);
        }
        return out;
    }

    // ---- request parameters: query string, url-encoded form or multipart form ----

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query.replaceFirst("^\\?+", ""), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(buf.toByteArray(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
        } else {
            form(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher m = PART_NAME.matcher(part.substring(0, head));
            if (!m.find()) continue;
            String value = part.substring(head + 4).replaceFirst("\r\n$", "");
            p.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
