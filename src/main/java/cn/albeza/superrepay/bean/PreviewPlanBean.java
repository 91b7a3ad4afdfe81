/*
 * Response wrapper for a repayment plan preview: merchant fee, repayNum, a remark, ensureAmount
 * and a total repayment amount, all held as strings.
 */
package cn.albeza.superrepay.bean;

public class PreviewPlanBean extends CommonBean {
    /**
     * data : {"merFee":150,"repayNum":2,"remark":"开启每天自动还款计划，费用为每期1.5元","ensureAmount":"尾数金额"}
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
         * merFee : 150
         * repayNum : 2
         * remark : 开启每天自动还款计划，费用为每期1.5元
         * ensureAmount : 尾数金额
         */

        private String merFee;
        /**
         * Every field is a String even though the sample gives merFee and repayNum as numbers, so
         * callers must parse them before arithmetic; a missing key leaves null.
         */
        private String repayNum;
        private String remark;
        private String ensureAmount;
        /**
         * repaymentTotalAmount does not appear in the sample data, so callers should expect it may
         * be null.
         */
        private String repaymentTotalAmount;

        public String getRepaymentTotalAmount() {
            return repaymentTotalAmount;
        }

        public void setRepaymentTotalAmount(String repaymentTotalAmount) {
            this.repaymentTotalAmount = repaymentTotalAmount;
        }

        public String getMerFee() {
            return merFee;
        }

        public void setMerFee(String merFee) {
            this.merFee = merFee;
        }

        public String getRepayNum() {
            return repayNum;
        }

        public void setRepayNum(String repayNum) {
            this.repayNum = repayNum;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getEnsureAmount() {
            return ensureAmount;
        }

        public void setEnsureAmount(String ensureAmount) {
            this.ensureAmount = ensureAmount;
        }
    }
}
