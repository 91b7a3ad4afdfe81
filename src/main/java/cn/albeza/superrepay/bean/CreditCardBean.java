package cn.albeza.superrepay.bean;

import java.util.List;

public class CreditCardBean extends CommonBean {

    /**
     * acc_no :
     * acc_no_t : ************
     * acc_type :
     * district :
     * created_time :
     * id : 26
     * last_update_time :
     * bank_code :
     * card_status :
     * remark :
     * acc_name :
     * bank_icon2 :
     * cid :
     * merchantNo :
     * cnaps_no :
     * bank_name :
     * bank_icon1 :
     * card_owner : {}
     * bank_icon3 :
     */

    private List<CreditCardInfo> data;

    /**
     * Here data is the card list itself, whereas CardInfoBean nests credit cards under
     * data.creditCardList.
     */
    public List<CreditCardInfo> getData() {
        return data;
    }

    public void setData(List<CreditCardInfo> data) {
        this.data = data;
    }


}
