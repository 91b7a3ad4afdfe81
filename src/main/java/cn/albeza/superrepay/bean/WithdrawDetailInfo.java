/*
 * Paged withdrawal history: data wraps nextPage and one page of records, each with order number,
 * status, amount, account number and creation time as strings.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

public class WithdrawDetailInfo extends CommonBean {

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
         * status: 0 初始化, 1 出账中, 2 出账成功, 3 出账失败.
         */
        public static class DataBean {
            private String order_no;
            /**
             * Codes run from "0" to "3" as text; "2" is the only success code listed.
             */
            private String status;
            /**
             * A string; parse it before adding it into any total.
             */
            private String amount;
            private String acc_no;
            private String create_time;

            public String getOrder_no() {
                return order_no;
            }

            public String getStatus() {
                return status;
            }

            public String getAmount() {
                return amount;
            }

            public String getAcc_no() {
                return acc_no;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
