/*
 * Response wrapper whose data object carries two card lists: creditCardList of CreditCardInfo and
 * debitCardList of DepositCardInfo, matching the two arrays in the sample JSON.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

public class CardInfoBean extends CommonBean {

    /**
     * data : {"creditCardList":[{"acc_no":"","acc_no_t":"************","acc_type":"","district":"","created_time":"","id":26,"last_update_time":"","bank_code":"","card_status":"","remark":"","acc_name":"","bank_icon2":"","cid":"","merchantNo":"","cnaps_no":"","bank_name":"","bank_icon1":"","card_owner":{},"bank_icon3":""}],"debitCardList":[{"acc_no":"","acc_no_t":"************","acc_type":"","district":"","created_time":"","id":37,"last_update_time":"","bank_code":"","card_status":"","remark":"","acc_name":"","bank_icon2":"","cid":"","merchantNo":"","cnaps_no":"","bank_name":"","bank_icon1":"","card_owner":{},"bank_icon3":""}]}
     */

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Nested static class, so it can be created without an outer CardInfoBean instance.
     */
    public static class Data{

        /**
         * The fields have no initialiser, so either list stays null until it is set, not empty;
         * the debit list holds DepositCardInfo entries under the debitCardList key.
         */
        List<CreditCardInfo> creditCardList;
        List<DepositCardInfo> debitCardList;

        public List<CreditCardInfo> getCreditCardList() {
            return creditCardList;
        }

        public void setCreditCardList(List<CreditCardInfo> creditCardList) {
            this.creditCardList = creditCardList;
        }

        public List<DepositCardInfo> getDebitCardList() {
            return debitCardList;
        }

        public void setDebitCardList(List<DepositCardInfo> debitCardList) {
            this.debitCardList = debitCardList;
        }
    }
}
