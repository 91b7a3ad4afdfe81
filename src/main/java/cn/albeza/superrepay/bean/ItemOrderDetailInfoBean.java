/*
 * Answer carrying the detail of one repayment order: merchant and user, the repay and ensure
 * amounts, fee and ensure rate, status, the begin and end times, a remark and the creation time.
 * Every value is a string, including amounts and the rate, so callers parse before computing and
 * compare status as text against the codes listed on DataBean.
 */
package cn.albeza.superrepay.bean;

public class ItemOrderDetailInfoBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * status: 0 初始化, 1 未执行, 2 还款中, 3 还款成功, 4 还款失败, 5 挂起, 6 终止.
     */
    public static class DataBean {
        private String merchant_no;
        private String user_name;
        /**
         * Amounts stay strings as received; e.g. "100.00" must be parsed before it is added to
         * ensure_amount or repay_fee.
         */
        private String repay_amount;
        private String ensure_amount;
        private String repay_fee;
        private String ensure_amount_rate;
        /**
         * Compare as text; OrderDetailInfo uses the same digits 0 to 6 with different labels for
         * 0, 3 and 4.
         */
        private String status;
        private String repay_begin_time;
        private String repay_end_time;
        private String remark;
        private String create_time;

        public String getMerchant_no() {
            return merchant_no;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getRepay_amount() {
            return repay_amount;
        }

        public String getEnsure_amount() {
            return ensure_amount;
        }

        public String getRepay_fee() {
            return repay_fee;
        }

        public String getEnsure_amount_rate() {
            return ensure_amount_rate;
        }

        public String getStatus() {
            return status;
        }

        public String getRepay_begin_time() {
            return repay_begin_time;
        }

        public String getRepay_end_time() {
            return repay_end_time;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
