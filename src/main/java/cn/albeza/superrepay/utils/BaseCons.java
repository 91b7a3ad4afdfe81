/*
 * Shared constants: preference and extra keys, broadcast actions and status values that other
 * classes must use verbatim to match. AppUpdateUtil reads its update description, download address
 * and mode flag from preferences under the downloadUrl, downFlag and verDesc keys, so the code
 * that saves those values must use the same constants.
 */
package cn.albeza.superrepay.utils;

/**
 * sp的key 或、数据传递的key
 */
public class BaseCons {
    public static final int RESULTCODE_100 = 100;
    public static final int RESULTCODE_101 = 101;

    /**
     * These are key names only. The code that stores a value and the code that reads it must use
     * the same constant.
     */
    public static final String KEY_TAG = "tag";
    public static final String KEY_URL = "url";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TITLE = "title";
    public static final String KEY_LIST = "list";
    public static final String KEY_DEPOSIT_CARD_INFO = "deposit_card_info";
    public static final String KEY_CREDIT_CARD_INFO = "credit_card_info";

    public static final String PIC_FILE = "ralmemex";
    public static final String FILE_PATH = "filePath";
    public static final String PHOTO_NAME = "photo_name";
    public static final String PWD_ENC = "PWD_ENC_KEY_PLACEHOLDER";
    /**
     * A broadcast reaches only receivers registered for the identical action string, so any change
     * to these values must be made for sender and receiver together.
     */
    public static final String BROADCAST_CLOSE_REG = "cn.albeza.superrepay.regact";
    public static final String BROADCAST_WECHAT = "cn.albeza.superrepay.wechat";
    public static final String BROADCAST_NOTICE = "com.albeza.albeza_shop.activity.MessageActivity";
    public static final String BROADCAST_WX_PAY = "com.albeza.albeza_shop.WxPayResultActivity";
    public static final String BROADCAST_EXIT_START = "com.cn.albeza.exit";
    public static final String BROADCAST_SIGN_SUCC = "com.cn.albeza.sign.succ";
    public static final String BROADCAST_DEVICE_BLUE = "com.cn.albeza.device.blue";

    public static final String BROADCAST_FRAGMENTACCOUNT_REFRESH = "com.cn.albeza.account.refresh";

    public static final String MER_CARD_LIST_KEY = "merCardList";
	public static final String PHONE = "login_phone";
    public static final String PWD = "login_pwd";
    public static final String UNIONID = "wechat_unionid";
    public static final String REPAY_CARD_INFO = "repay_card_info";
    public static final String TIXIAN_REPAY_KEY = "tixian_repay_key";

    public static final String FAIL_MSG = "fail_msg";
    /**
     * Result values are exact upper-case strings, and String.equals is case-sensitive.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static final String BATCH_NO = "batch_no";
    public static final String ORDER_NO = "order_no";
    public static final String REPAY_AMOUNT = "repay_amount";
    public static final String FLAG_PAY = "flag_pay";
    public static final String BOND_SCALE = "bond_scale";
    public static final String BOND_AMOUNT = "bond_amount";
    public static final String CARD_NO = "card_no";
    public static final String ENSURE_AND_FEE = "ensure_and_fee";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";

    /**
     * These three values are the preference keys that AppUpdateUtil.doNewVersionUpdate reads.
     * Changing one makes data already stored under the old key unreachable.
     */
    public static final String downloadUrl = "downloadUrl";
    public static final String downFlag = "downFlag";
    public static final String verDesc = "verDesc";
    public static final String isLoadPub = "isLoadPub";

    public static final String INTENT_FLAG = "intent_flag";
    /**
     * In two constants the value differs from the name (ORDER_WITHDRAW holds "WITHDRAW",
     * ORDER_CHARGELIST holds "CHARGE"). It is the value, not the name, that gets matched.
     */
    public static final String ORDER_CREDIT = "ORDER_CREDIT";//信用卡额度
    public static final String ORDER_WITHDRAW = "WITHDRAW";// 提现
    public static final String ORDER_PROFIT = "ORDER_PROFIT";// 分润
    public static final String ORDER_CHARGELIST = "CHARGE";



    public static final String NOTICE_NO_REDPOINT = "no_red";
    public static final String NOTICE_REDPOINT = "red";

    public static final String ads_img_Url = "adsUrl";

    /**
     * This is a relative path kept outside ApiUtil, so setHost never rewrites it.
     */
    public static final String URL_TAG_PlanList = "app/merchant/planList";

    public static final String URL_TAG_Payment = "xqfkbdjPayment";

    public static final String isShowTitleBar = "isShowTitleBar";

    public static final String tel_phone = "tel_phone";

    public static final String ACCOUNT_NO = "account_no";
  /**
   * 正常 已锁定 认证中
   * */
  public static final String USER_ACTIVATED_STATUS = "ACTIVATED";
  /**
   * Status values are matched as exact upper-case strings.
   */
  public static final String USER_LOCKED_STATUS = "LOCKED";
  public static final String USER_REVIEW_STATUS = "REVIEW";
}
