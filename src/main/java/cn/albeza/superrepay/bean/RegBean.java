/*
 * Response wrapper for a registration result. Its data carries the jumpActivate and jumpPsdMode
 * flags plus a code.
 */
package cn.albeza.superrepay.bean;

public class RegBean extends CommonBean{
    /**
     * data : {"jumpActivate":"true","jumpPsdMode":"false"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * jumpActivate : true
         * jumpPsdMode : false
         */

        private String jumpActivate;
        /**
         * These flags are Strings holding "true" or "false" in the sample, not booleans, so
         * callers compare text, and null means the key was absent.
         */
        private String jumpPsdMode;
        private String code;

        public String getJumpActivate() {
            return jumpActivate;
        }

        public void setJumpActivate(String jumpActivate) {
            this.jumpActivate = jumpActivate;
        }

        public String getJumpPsdMode() {
            return jumpPsdMode;
        }

        public void setJumpPsdMode(String jumpPsdMode) {
            this.jumpPsdMode = jumpPsdMode;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
