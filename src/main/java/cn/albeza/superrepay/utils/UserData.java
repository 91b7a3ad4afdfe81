/*
 * Setters change only the shared object; the preferences see a change only when saveUserInfo()
 * serializes the whole record again. removeUserInfo() empties both the stored text and the shared
 * object, so later reads, in this process or after a restart, get a blank user. Each accessor maps
 * one field, and the JSON keys are the field names, such as user_name and merchant_no.
 */
package cn.albeza.superrepay.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralmemex.android.util.ABPreferenceUtils;

/**
 * The logged-in user. One shared instance, read from the preferences (JSON under "user_info")
 * when the process first needs it; saveUserInfo writes it back.
 */
public class UserData {
    /**
     * Gson skips static fields, so neither this key nor the shared instance ends up inside the
     * saved JSON.
     */
    private static final String KEY_USER_INFO = "user_info";
    private static UserData userData;

    private String phone;
    private String jumpActivate;
    private String user_name;
    private String merchant_no;
    private String id_card_no;
    private String openid;
    private String unionid;
    private String headimgurl;
    private String nickname;
    private String servicePhone;
    private String agent_no;

    public static UserData getInstance() {
        if (userData == null) {
            String json = ABPreferenceUtils.getStringParam(KEY_USER_INFO);
            // An empty or missing value yields a blank record with all fields null, without any
            // parse attempt.
            userData = TextUtils.isEmpty(json) ? new UserData() : new Gson().fromJson(json, UserData.class);
        }
        return userData;
    }

    /**
     * Despite the name, it re-reads nothing once the shared instance exists; it returns the same
     * object that getInstance() does.
     */
    public static UserData getUserDataInSP() {
        return getInstance();
    }

    public void saveUserInfo() {
        ABPreferenceUtils.saveParam(KEY_USER_INFO, new Gson().toJson(this));
    }

    public static void removeUserInfo() {
        // Writing an empty string instead of removing the key is enough, because getInstance()
        // treats an empty value as absent.
        ABPreferenceUtils.saveParam(KEY_USER_INFO, "");
        userData = new UserData();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getJumpActivate() {
        return jumpActivate;
    }

    public void setJumpActivate(String jumpActivate) {
        this.jumpActivate = jumpActivate;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getAgent_no() {
        return agent_no;
    }
}
