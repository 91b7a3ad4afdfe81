/*
 * Sends the password-login, WeChat-login and public-config requests through
 * OkHttpClientManager.postAsyn. Each request starts from ApiUtil.getParams and is answered by an
 * anonymous ResultCallback that parses the JSON with Gson and forwards the outcome to a
 * caller-supplied NetCallback. On a "200" status, the two login paths copy the returned profile
 * into the UserData singleton, persist it with saveUserInfo and write login preferences. The
 * config path instead stores update info through ABPreferenceUtils. Network errors, non-200
 * statuses and parse exceptions all end in callback.onError; the login paths also show a toast,
 * and the config path resets its stored preferences to defaults.
 */
package cn.albeza.superrepay.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.bean.LoginBean;
import cn.albeza.superrepay.bean.PubBean;

import com.ralmemex.android.enc.DESPlus;
import com.ralmemex.android.enc.EncRSA;
import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.ralmemex.android.util.ABPreferenceUtils;
import com.ralmemex.android.util.DateUtil;
import com.ralmemex.android.util.T;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class NetUtil {


    /**
     * Shared instance, created lazily by getInstance and public, so any code can read or replace
     * it.
     */
    public static NetUtil mNetUtil;

    /**
     * Status strings compared with the parsed response's getStatus(); only a match with SUCCESS
     * takes the success branch.
     */
    public static final String SUCCESS = "200";
    public static final String EXECUTION = "404";
    public static final String FAIL = "403";
    public static final String MSG_ACTIVATE_TYPE = "1001";
    public static final String MSG_FORGET_TYPE = "1002";
    public static final String MSG_REG_TYPE = "1003";
    public static final String MSG_UPDATE_LOGINPWD_TYPE = "1004";
    public static final String MSG_UPDATEPHONE_TYPE = "1005";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NetUtil getInstance() {
        if (mNetUtil == null) {
            mNetUtil = new NetUtil();
        }
        return mNetUtil;
    }
    /**
     * acc is sent as mobile_no, and on success it is also stored as the user's phone and as the
     * login_phone preference.
     */
    public void reqLoginHttp(final String acc, final String pwd, final NetCallback callback,
                             final Context context) {
        Map<String, String> params = ApiUtil.getParams(context);

        params.put("mobile_no", acc);
        // If encryption throws, the exception is only printed and login_pwd is left out of params,
        // but the request is still sent.
        try {
            params.put("login_pwd", EncRSA.EncPass(pwd,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1mecWBLMB1snW3J089PGK/yICyWRzXnheUuIHD756S9g9XT0QqeR2l8k8L946VnTWLm3QmtpkS32c2ejfarvVnzkuJrYZyGZivN2hswz+PRxwresR8n/8NQOJ9hu9XVURL24owRKICQg5pD3lqRVL0MFxW+BJB/BZn+uSUFQMIwIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The current time, formatted with FORMAT_FULL_SN, is DES-encrypted; if that fails,
            // the timestamp parameter is simply omitted.
            params.put("timestamp",DESPlus.getInstance().encrypt(DateUtil.getCurDateStr(DateUtil.FORMAT_FULL_SN)));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("enc exception " +" onError : ");
        }


        OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.d("getPubData " + " onError : ");
                // The network_error resource is a format string whose placeholder is filled with
                // LOGIN_TAG.
                T.show(String.format(context.getResources().getString(R.string.network_error), ApiUtil.LOGIN_TAG));
                callback.onError("error", e);

            }

            @Override
            public void onResponse(String response) {

                LogUtils.d("response " + " : " + response);

                try {
                    // Malformed JSON, or a response with no data object, throws here or in the
                    // getters below and is handled by the catch block.
                    LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                    if (SUCCESS.equals(loginBean.getStatus())) {
                        UserData userData = UserData.getInstance();
                        // The phone comes from the caller's acc argument, not from the response.
                        userData.setPhone(acc);

                        userData.setJumpActivate(loginBean.getData().getJumpActivate());
                        userData.setUser_name(loginBean.getData().getUser_name());
                        userData.setMerchant_no(loginBean.getData().getMerchant_no());
                        userData.setId_card_no(loginBean.getData().getId_card_no());
                        userData.setOpenid(loginBean.getData().getOpenid());
                        userData.setHeadimgurl(loginBean.getData().getHeadimgurl());
                        userData.setNickname(loginBean.getData().getNickname());
                        userData.setServicePhone(loginBean.getData().getServicePhone());

                        // Called only after every setter above, so the saved profile includes all
                        // the new fields.
                        userData.saveUserInfo();

                        //保存登录信息
                        ABPreferenceUtils.saveParam("login_phone", acc);
                        //登录密码不保存在本地
                        ABPreferenceUtils.saveParam("login_pwd", "");
                        // The caller receives the raw JSON string, not the parsed LoginBean.
                        callback.onResponse(response);

                    } else {
                        T.show(loginBean.getMsg());
                        // A null exception here marks a server-side rejection, as opposed to the
                        // network failure passed with e above.
                        callback.onError("error", null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    T.show(String.format(context.getResources().getString(R.string.exception_getdata), ApiUtil.LOGIN_TAG));
                    callback.onError("error", null);
                }

            }
        };

        // The last argument is the request tag, which here is the URL itself.
        OkHttpClientManager.postAsyn(ApiUtil.LOGIN_URL, params, resultCallback, ApiUtil.LOGIN_URL);
    }

    /**
     * Sends only the common ApiUtil parameters; the result is stored in preferences rather than in
     * UserData.
     */
    public void reqPubHttp(final NetCallback callback,
                           Context context) {
        Map<String, String> params = ApiUtil.getParams(context);

        OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.d("getPubData " + " onError : ");

                // Clears any previously stored update info, so isLoadPub reads false after a
                // failed load.
                reSetPubData();
                callback.onError("error", null);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("response " + " : " + response);

                try {
                    PubBean welcBean = new Gson().fromJson(response, PubBean.class);
                    if (SUCCESS.equals(welcBean.getStatus())) {
                        // The update fields sit two levels deep, under data.data of the response.
                        ABPreferenceUtils.saveParam("downFlag", welcBean.getData().getData().getUpdate_flag());
                        ABPreferenceUtils.saveParam("downloadUrl", welcBean.getData().getData().getApp_url());
                        ABPreferenceUtils.saveParam("verDesc", welcBean.getData().getData().getUpdate_remark()); // 更新描述
                        // tel_phone is written empty even on success.
                        ABPreferenceUtils.saveParam("tel_phone", ""); // 客服电话
                        // This is the only place isLoadPub becomes true, marking a successful
                        // config load.
                        ABPreferenceUtils.saveParam("isLoadPub", true);

                        callback.onResponse(response);

                    } else {
                        reSetPubData();
                        callback.onError("error", null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    reSetPubData();
                    callback.onError("error", null);
                }

            }
        };

        OkHttpClientManager.postAsyn(ApiUtil.PUBLIC_URL, params, resultCallback, ApiUtil.PUBLIC_URL);

    }

    /**
     * Restores the config preferences to defaults: downFlag "0", empty strings, isLoadPub false.
     * It is used on all three failure paths of reqPubHttp.
     */
    private void reSetPubData(){
        ABPreferenceUtils.saveParam("downFlag", "0");
        ABPreferenceUtils.saveParam("downloadUrl", "");
        ABPreferenceUtils.saveParam("verDesc", "");
        ABPreferenceUtils.saveParam("tel_phone", "");
        ABPreferenceUtils.saveParam("isLoadPub", false);
    }

    /**
     * code and unionid are added only when non-empty, while state is always put, even if null.
     */
    public void reqWechatLoginHttp(final String code, final String unionid,String state,
                                   final NetCallback callback,
                                   final Context context) {
        Map<String, String> params = ApiUtil.getParams(context);
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        if (!TextUtils.isEmpty(unionid)) {
            params.put("unionid", unionid);
        }
        params.put("state", state);

        OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.d("getPubData " + " onError : ");
                T.show(String.format(context.getResources().getString(R.string.network_error), ApiUtil.AUTOLOGIN_TAG));
                callback.onError("error", e);

            }

            @Override
            public void onResponse(String response) {

                LogUtils.d("response " + " : " + response);

                try {
                    LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                    if (SUCCESS.equals(loginBean.getStatus())) {
                        // Unlike password login, no phone is set here, and unionid is stored in
                        // addition to the other fields.
                        UserData userData = UserData.getInstance();

                        userData.setJumpActivate(loginBean.getData().getJumpActivate());
                        userData.setUser_name(loginBean.getData().getUser_name());
                        userData.setMerchant_no(loginBean.getData().getMerchant_no());
                        userData.setId_card_no(loginBean.getData().getId_card_no());
                        userData.setOpenid(loginBean.getData().getOpenid());
                        userData.setUnionid(loginBean.getData().getUnionid());
                        userData.setHeadimgurl(loginBean.getData().getHeadimgurl());
                        userData.setNickname(loginBean.getData().getNickname());
                        userData.setServicePhone(loginBean.getData().getServicePhone());

                        userData.saveUserInfo();

                        //保存登录信息
                        ABPreferenceUtils.saveParam("login_phone", "");
                        //保存登录信息
                        ABPreferenceUtils.saveParam("login_pwd", "");

                        callback.onResponse(response);

                    } else {
                        T.show(loginBean.getMsg());
                        callback.onError("error", null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    T.show(String.format(context.getResources().getString(R.string.exception_getdata), ApiUtil.AUTOLOGIN_TAG));
                    callback.onError("error", null);
                }

            }
        };

        OkHttpClientManager.postAsyn(ApiUtil.AUTOLOGIN_URL, params, resultCallback, ApiUtil.AUTOLOGIN_URL);
    }

    /**
     * 网络回调
     */
    public static abstract class NetCallback<T> {

        /**
         * Generic argument of the concrete subclass, resolved once in the constructor.
         */
        Type mType;

        /**
         * Because the type is read from the runtime class, callbacks must be subclasses with a
         * concrete argument, e.g. new NetCallback<String>() {...}; a raw subclass makes
         * construction throw.
         */
        public NetCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * For an anonymous subclass of NetCallback<String>, getGenericSuperclass yields the
         * ParameterizedType NetCallback<String>, whose first argument, String, is returned in
         * Gson's canonical form.
         */
        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                // A raw subclass has a plain Class as superclass, so no type argument can be
                // found.
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }


        /**
         * 请求成功
         */
        public abstract void onResponse(T response);

        /**
         * 请求失败
         */
        public abstract void onError(T response, Exception e);
    }
}
