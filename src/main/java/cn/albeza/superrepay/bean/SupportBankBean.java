/*
 * Answer listing the supported banks, each entry a bank_code and bank_name pair; entries are
 * Serializable, so one can be passed whole between components.
 */
package cn.albeza.superrepay.bean;

import java.io.Serializable;
import java.util.List;

public class SupportBankBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String bank_code;
        private String bank_name;

        public String getBank_code() {
            return bank_code;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
