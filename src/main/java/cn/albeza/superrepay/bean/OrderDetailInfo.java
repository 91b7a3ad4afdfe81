/*
 * Paged list of repayment orders: data wraps nextPage and one page of orders, each with status,
 * batch_no, repay and ensure amounts, fee and creation time, all as strings.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

public class OrderDetailInfo extends CommonBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * nextPage "1" means more pages follow.
     */
    public static class DataBeanX {
        private String nextPage;
        /**
         * Null unless filled, so check it before iterating.
         */
        private List<DataBean> data;

        public String getNextPage() {
            return nextPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * status: 0 待支付, 1 未执行, 2 还款中, 3 已完成, 4 任务失败, 5 挂起, 6 终止.
         */
        public static class DataBean {
            /**
             * Compare as text; the same digits appear on ItemOrderDetailInfoBean, where 0, 3 and 4
             * carry different labels.
             */
            private String status;
            private String batch_no;
            /**
             * Amounts arrive as strings and need parsing before any sum or comparison.
             */
            private String repay_amount;
            private String ensure_amount;
            private String repay_fee;
            private String create_time;

            public String getStatus() {
                return status;
            }

            public String getBatch_no() {
                return batch_no;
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

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
