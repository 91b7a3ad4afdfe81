/*
 * Answer listing the merchant's cards: data is a list whose entries carry bank name, account name,
 * the full card number and the shortened accNoT.
 */
package cn.albeza.superrepay.bean;

import java.io.Serializable;
import java.util.List;

public class MerCardListBean extends CommonBean {

    /**
     * Null unless a list was filled in, so check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * accNoT holds the last digits of the card number.
     */
    public static class DataBean implements Serializable {
        private String bankName;
        private String accNoT;
        private String accName;
        private String cardNo;

        public String getBankName() {
            return bankName;
        }

        public String getAccNoT() {
            return accNoT;
        }

        public String getAccName() {
            return accName;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}
