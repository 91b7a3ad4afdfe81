/*
 * Second quick-payment step: only a result message string inside data, next to the shared status
 * and msg.
 */
package cn.albeza.superrepay.bean;

public class QuickPay2Bean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String resMsg;

        public String getResMsg() {
            return resMsg;
        }
    }
}
