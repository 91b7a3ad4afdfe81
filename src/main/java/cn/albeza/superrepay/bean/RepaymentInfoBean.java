/*
 * Paged list of plan entries for a repayment: data wraps nextPage and one page of entries, each
 * with its type, status, card number, amount and creation time as strings.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

public class RepaymentInfoBean extends CommonBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * nextPage "1" means more pages follow.
     */
    public static class DataBeanX {
        private String nextPage;
        private List<DataBean> data;

        public String getNextPage() {
            return nextPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * plan_type: IN 入账, OUT 消费; plan_status: 0 未交易, 1 交易中, 2 交易成功, 3 交易失败.
         */
        public static class DataBean {
            /**
             * Case-sensitive text codes; compare with "IN" or "OUT" exactly.
             */
            private String plan_type;
            /**
             * These codes differ from OrderDetailInfo's: here "2" means the trade succeeded, there
             * "2" means repayment is in progress.
             */
            private String plan_status;
            private String card_no;
            private String plan_amount;
            private String create_time;

            public String getPlan_type() {
                return plan_type;
            }

            public String getPlan_status() {
                return plan_status;
            }

            public String getCard_no() {
                return card_no;
            }

            public String getPlan_amount() {
                return plan_amount;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
