/*
 * Response wrapper for a repayment result: repay time, merNo, repay cycle, amount, fee,
 * ensureAmount and resOrderNo are all strings, and transTotle is the only numeric field.
 */
package cn.albeza.superrepay.bean;

public class PaySuccBean extends CommonBean {

    /**
     * Null until set, so callers of getData must check it before reading the nested fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String repayTime;
        private String merNo;
        private String repayCycle;
        private String repayAmount;
        private String repayFee;
        /**
         * transTotle is the one double here, so it reads 0.0 when unset while the String fields
         * read null; a caller cannot tell a missing total from a real zero.
         */
        private double transTotle;
        private String ensureAmount;
        private String resOrderNo;

        public String getRepayTime() {
            return repayTime;
        }

        public void setRepayTime(String repayTime) {
            this.repayTime = repayTime;
        }

        public String getMerNo() {
            return merNo;
        }

        public void setMerNo(String merNo) {
            this.merNo = merNo;
        }

        public String getRepayCycle() {
            return repayCycle;
        }

        public void setRepayCycle(String repayCycle) {
            this.repayCycle = repayCycle;
        }

        public String getRepayAmount() {
            return repayAmount;
        }

        public void setRepayAmount(String repayAmount) {
            this.repayAmount = repayAmount;
        }

        public String getRepayFee() {
            return repayFee;
        }

        public void setRepayFee(String repayFee) {
            this.repayFee = repayFee;
        }

        public double getTransTotle() {
            return transTotle;
        }

        public void setTransTotle(double transTotle) {
            this.transTotle = transTotle;
        }

        public String getEnsureAmount() {
            return ensureAmount;
        }

        public void setEnsureAmount(String ensureAmount) {
            this.ensureAmount = ensureAmount;
        }

        public String getResOrderNo() {
            return resOrderNo;
        }

        public void setResOrderNo(String resOrderNo) {
            this.resOrderNo = resOrderNo;
        }
    }
}
