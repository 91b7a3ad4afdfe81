/*
 * Central table of server endpoints. Each URL field is built once at class load by appending a
 * path to API_HOST_URL, and most are paired with a tag that is either a String or an int. Static
 * fields initialize in textual order, so API_HOST_URL must stay declared above every URL that
 * reads it. setHost later rewrites the host prefix of the public, non-final String fields by
 * reflection, so a URL follows a host change only while it keeps that prefix and stays non-final.
 * getParams builds a map of common client fields from string resources and ABAppUtil.
 */
package cn.albeza.superrepay.utils;

import android.content.Context;

import cn.albeza.superrepay.R;

import com.ralmemex.android.util.ABAppUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求工具类 （设置网络请求 url以及 tag）
 */
public class ApiUtil {
    /**
     * Non-final so setHost can replace it. Its value starts with itself, so the loop in setHost
     * resets it to exactly the new host, with an empty suffix.
     */
    public static String API_HOST_URL = "http://repay.example/";
    /**
     * No URL here is built from this field. setHost leaves it unchanged unless its value begins
     * with the current API_HOST_URL.
     */
    public static String LUOYANG_API_HOST_URL = "http://192.168.3.33:8088/";
    public static final int _TAG = 10;
    /**
     * This is final, so setHost skips it even though it is a public String.
     */
    public static final String HOST_KEY = "api_host";

    /**
     * Points every URL field that begins with the current host at host (TestUpdateIPAct, and the
     * kept address at start); an empty host changes nothing.
     */
    public static void setHost(String host) {
        // A null host is treated like a blank one. Trimming also sends an all-whitespace host to
        // the early return.
        String url = host == null ? "" : host.trim();
        if (url.isEmpty()) {
            return;
        }
        // Adds a trailing slash so stored paths join correctly. For example, host "x" becomes
        // "x/", and LOGIN_URL then becomes "x/user/login".
        url = url.endsWith("/") ? url : url + "/";
        // Captured before the loop because API_HOST_URL is itself one of the rewritten fields.
        // getFields gives no fixed order, so reading it inside the loop could return the new host
        // partway through and skip the remaining fields.
        String old = API_HOST_URL;
        for (Field field : ApiUtil.class.getFields()) {
            try {
                // Three filters apply. Only String fields pass, so the int tags are skipped. Final
                // fields are skipped, because setting a static final field throws
                // IllegalAccessException. The value must begin with the old host, so string tags
                // such as "001" are untouched. A public String field holding null would throw
                // NullPointerException here.
                if (field.getType() == String.class && !Modifier.isFinal(field.getModifiers())
                        && ((String) field.get(null)).startsWith(old)) {
                    // Keeps everything after the old prefix. If the old host is n characters long,
                    // substring(n) of MERCHANT_HASACC_URL is "merchant/hasAcc", and that is
                    // appended to the new host.
                    field.set(null, url + ((String) field.get(null)).substring(old.length()));
                }
            } catch (IllegalAccessException e) {
                // getFields returns only public members, so access should succeed. Any failure is
                // rethrown unchecked rather than leaving the fields half rewritten without notice.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Returns a new HashMap on each call, so a caller can add its own entries without affecting
     * later calls. The context must resolve the app_name and oem_no string resources.
     */
    public static Map<String, String> getParams(Context context){
        Map<String, String> params = new HashMap<String, String>();
        params.put("osVersion", ABAppUtil.getSystemVersion());
        params.put("appName", context.getString(R.string.app_name));
        params.put("platform", "android");
        params.put("clientVersion", ABAppUtil.getAppVersion(context));
        params.put("oemNo",context.getString(R.string.oem_no));
        return params;
    }

    /**
     * 发送手机验证码
     */
    public static String reg_msgcode_url = API_HOST_URL + "merchant/createMobileCode";
    /**
     * String tags are matched by their exact text. For example, "0010" and "010" are different
     * tags.
     */
    public static String reg_msgcode_tag = "001";

    public static String reg_url = API_HOST_URL + "user/verifyRegister";
    public static String reg_tag = "002";

    public static String REG_UPLOAD_URL = API_HOST_URL + "user/register";
    public static String REG_UPLOAD_TAG = "003";

    public static String FORGET_PWD_URL = API_HOST_URL + "user/pwdMobileCode";
    public static String FORGET_PWD_TAG = "004";

    public static String FORGET_CONFIRM_URL = API_HOST_URL + "user/updatePwd";
    public static String FORGET_CONFIRM_TAG = "005";

    /*校验激活码*/
    public static String CHECKACTIVATIONCODE_URL = API_HOST_URL + "merchant/checkActivationCode";
    public static String CHECKACTIVATIONCODE_TAG = "006";
    /*检查信用卡是否存在*/
    public static String CHECKCARD_URL = API_HOST_URL + "merchant/checkCard";
    public static String CHECKCARD_TAG = "007";
    /*开户银行及联行号查询*/
    public static String GETBANKANDCNAP_URL = API_HOST_URL + "merchant/getBankAndCnap";
    public static String GETBANKANDCNAP_TAG = "008";
    /*注册时信用卡提交*/
    public static String DFCREDITCARD_URL = API_HOST_URL + "merchant/dfCreditCard";
    public static String DFCREDITCARD_TAG = "009";
    /*注册时信息完善提交*/
    public static String MERINFOADD_URL = API_HOST_URL + "merchant/merInfoAdd";
    public static String MERINFOADD_TAG = "0010";

    /*修改手机号 修改密码验证旧手机号*/
    public static String UPDATEMOBILEORPWDCHECK_URL = API_HOST_URL + "user/updateMobileOrPwdCheck";
    public static String UPDATEMOBILEORPWDCHECK_TAG = "011";
    /*修改手机号*/
    public static String UPDATEMOBILENO_URL = API_HOST_URL + "user/updateMobileNo";
    public static String UPDATEMOBILENO_TAG = "012";

    /*注册修改登录密码*/
    public static String SETUPDATEPWD_URL = API_HOST_URL + "user/setUpdatePwd";
    public static String SETUPDATEPWD_TAG = "013";

    // 登录接口
    public static String LOGIN_URL = API_HOST_URL + "user/login";
    public static String LOGIN_TAG = "014";

    // 升级接口
    public static String PUBLIC_URL = API_HOST_URL + "versionController/getVersionInfo";
    public static String PUBLIC_TAG = "015";

    // 信用卡添加
    public static String CREDITCARDADD_URL = API_HOST_URL + "merchant/creditCardAdd";
    public static String CREDITCARDADD_TAG = "016";

    // 协议地址
    public static String XIEYI_URL = API_HOST_URL+"agreement/agreement_%s.html";
    /**
     * The URL above contains a %s placeholder, so it must be filled, for example with
     * String.format, before it is requested. setHost still reaches it because only the prefix is
     * replaced.
     */
    public static String XIEYI_TAG = "016";

    // 微信自动授权登录
    public static String AUTOLOGIN_URL = API_HOST_URL+"user/weixin_auth_login";
    public static String AUTOLOGIN_TAG = "017";

    /**
     * Int tags like this one are final constants, while the URL fields beside them stay non-final
     * so setHost can still rewrite them. This tag's URL, CARD_HAS_TOKEN_URL, is declared further
     * down.
     */
    public static final int CARD_HAS_TOKEN_TAG = 208;


    /**
     * Holds just the bare host. setHost therefore sets it to exactly the new host.
     */
    public static String _URL = "" + API_HOST_URL;

    public static final int GUANG_GAO_TAG = 1001;
    public static String GUANG_GAO_URL = API_HOST_URL + "merchant/getBannerList";

    public static final int MERCHANT_HASACC_TAG = 101;
    public static String MERCHANT_HASACC_URL = API_HOST_URL + "merchant/hasAcc";

    public static final int MERCHANT_BINDACCCARD_TAG = 102;
    public static String MERCHANT_BINDACCCARD_URL = API_HOST_URL + "merchant/bindAccCard";

    public static final int MERCHANT_CLIENTCASH_TAG = 103;
    public static String MERCHANT_CLIENTCASH_URL = API_HOST_URL + "postalCash/clientCash";

    public static final int MERCHANT_MERCARDLIST_TAG = 104;
    public static String MERCHANT_MERCARDLIST_URL = API_HOST_URL + "merchant/merCardList";

    public static final int MERCHANT_ACCINFO_TAG = 105;
    public static String MERCHANT_ACCINFO_URL = API_HOST_URL + "merchant/accInfo";
    public static final int NOTICE_GETAPPNOTICE_TAG = 106;
    public static String NOTICE_GETAPPNOTICE_URL = API_HOST_URL + "notice/getAppNotice";

    public static final int QUICKPAY_TAG = 107;
    /**
     * The trailing "?" means query parameters are appended directly after it.
     */
    public static String QUICKPAY_URL = API_HOST_URL + "quickPay?";

    public static final int CLIENT_CREDITCARDLIST_TAG = 108;
    public static String CLIENT_CREDITCARDLIST_URL = API_HOST_URL + "client/creditCardList";

    /**
     * Pairs with QUICK_PAY_CONFIRM_URL, which is declared further down.
     */
    public static final int QUICK_PAY_CONFIRM_TAG = 209;

    //卡管理相关
    //卡片信息列表查询
    public static String card_info_url = API_HOST_URL + "merchant/queryMyCardByApp";
    public static String card_info_tag = "201";
    //添加储蓄卡
    public static String add_deposit_card_url = API_HOST_URL + "merchant/debitCardAdd";
    public static String add_deposit_card_tag = "202";
    //更新信用卡信息
    public static String update_credit_card_url = API_HOST_URL + "merchant/updateCard";
    public static String update_credit_card_tag = "203";
    //删除信用卡
    public static String delete_credit_card_url = API_HOST_URL + "merchant/delCard";
    public static String delete_credit_card_tag = "204";
    //预览还款计划
    public static String preview_plan_url = API_HOST_URL + "merRepay/previewPlan";
    public static String preview_plan_tag = "205";
    //生成还款计划
    public static String generate_plan_url = API_HOST_URL + "merRepay/%1$s/appGenerateRepayPlan";
    /**
     * The URL above uses positional %1$s in the middle of the path, so the value must be formatted
     * in rather than appended.
     */
    public static String generate_plan_tag = "206";
    //查询还款状态 appQueryOrderInfo/{orderNo}
    public static String query_order_info_url = API_HOST_URL + "appQueryOrderInfo/";
    /**
     * The URL above ends in "/", so the order number is appended directly to it.
     */
    public static String query_order_info_tag = "207";
    //token查询
    public static String CARD_HAS_TOKEN_URL = API_HOST_URL + "client/hasToken";
    //快捷支付确认
    public static String QUICK_PAY_CONFIRM_URL = API_HOST_URL + "hlb/confirmPay";

    // 还款计划相关接口
    public static final String GET_APPMERREPAYPLAN_TAG = "301";
    /**
     * These String tags are final, so setHost skips them whatever their value.
     */
    public static String GET_APPMERREPAYPLAN_URL = API_HOST_URL + "merRepay/getAppMerRepayPlan";

    public static final String GET_APPMERREPAYPLAN_BYACCOUNTNO_TAG = "306";
    public static String GET_APPMERREPAYPLAN_BYACCOUNTNO_URL = API_HOST_URL + "merRepay/getAppMerRepayPlanByAccountNo";

    public static final String GET_REPAYPLANINFO_TAG = "302";
    public static String GET_REPAYPLANINFO_URL= API_HOST_URL + "merRepay/getRepayPlanInfo";

    public static final String STOP_PLAN_TAG = "303";
    /**
     * The %s sits inside the path, before "/stop", so it must be filled with String.format rather
     * than appended.
     */
    public static String STOP_PLAN_URL= API_HOST_URL + "merRepay/%s/stop";

    public static final String GET_APPWITHDRAWHISLIST_TAG = "304";
    public static String GET_APPWITHDRAWHISLIST_URL= API_HOST_URL + "withdrawHis/getAppWithdrawHisList";

    public static final String GET_APPMERREPAYPLANDETAIL_TAG = "305";
    public static String GET_APPMERREPAYPLANDETAIL_URL= API_HOST_URL + "merRepay/getAppMerRepayPlanDetail";



    //RSA公钥
    public static final String PUB_KEY="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB";

}
