/*
 * Answer to generating a plan: a batch number and a combined ensure-and-fee value, both kept as
 * strings.
 */
package cn.albeza.superrepay.bean;

public class GeneratePlanBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String batchNo;
        /**
         * A string, so it must be parsed before any arithmetic.
         */
        private String ensureAndFee;

        public String getBatchNo() {
            return batchNo;
        }

        public String getEnsureAndFee() {
            return ensureAndFee;
        }
    }
}
