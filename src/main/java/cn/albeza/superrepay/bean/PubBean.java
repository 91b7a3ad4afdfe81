/*
 * Version-check answer nested twice: getData().getData() reaches update_flag, app_url and
 * update_remark.
 */
package cn.albeza.superrepay.bean;

public class PubBean extends CommonBean {
    /**
     * data : {"data":{"update_flag":"0","app_url":"","update_remark":""}}
     */

    private DataBeanX data;

    /**
     * Either level can be null when that object was not filled, so check each step of the chain.
     */
    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * A string flag; the sample above shows "0", so compare it as text.
             */
            private String update_flag;
            private String app_url;
            private String update_remark;

            public String getUpdate_flag() {
                return update_flag;
            }

            public String getApp_url() {
                return app_url;
            }

            public String getUpdate_remark() {
                return update_remark;
            }
        }
    }
}
