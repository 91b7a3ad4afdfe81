/*
 * Login answer: besides the shared status and message, data carries user_name, merchant_no,
 * id_card_no, openid, unionid, headimgurl, nickname, servicePhone and the jumpActivate flag, all
 * as strings.
 */
package cn.albeza.superrepay.bean;

public class LoginBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Has no setters, so every field is null until the private fields are filled.
     */
    public static class DataBean {
        private String jumpActivate;
        private String user_name;
        private String merchant_no;
        private String id_card_no;
        private String openid;
        private String unionid;
        private String headimgurl;
        private String nickname;
        private String servicePhone;

        /**
         * A string flag; compare it as text, since no numeric type is given.
         */
        public String getJumpActivate() {
            return jumpActivate;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMerchant_no() {
            return merchant_no;
        }

        public String getId_card_no() {
            return id_card_no;
        }

        public String getOpenid() {
            return openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getServicePhone() {
            return servicePhone;
        }
    }
}
