/*
 * First step of a quick payment: the answer names the acquirer code, batch and order numbers, the
 * transaction amount, the fee rate and a cvn2 value, all as strings. Callers branch on acqCode,
 * compared as text, to decide whether the SMS step follows.
 */
package cn.albeza.superrepay.bean;

public class QuickPay1Bean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * acqCode "HLB" means the payment still needs the SMS code confirmation.
     */
    public static class DataBean {
        private String acqCode;
        private String batchNo;
        private String orderNo;
        /**
         * transAmount and acqFeeRate are strings and must be parsed before a fee is computed from
         * them.
         */
        private String transAmount;
        private String acqFeeRate;
        private String cvn2;

        public String getAcqCode() {
            return acqCode;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTransAmount() {
            return transAmount;
        }

        public String getAcqFeeRate() {
            return acqFeeRate;
        }

        public String getCvn2() {
            return cvn2;
        }
    }
}
