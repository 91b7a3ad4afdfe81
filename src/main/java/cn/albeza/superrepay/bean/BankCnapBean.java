/*
 * Holds a list of bank entries, each a CNAPS number and a bank name. Each entry implements
 * IPickerViewData and returns its bank name as the text the picker shows.
 */
package cn.albeza.superrepay.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class BankCnapBean extends CommonBean {

    /**
     * cnaps_no : 105111000022
     * bank_name : 光大银行的
     */


    private List<BankCnapInfo> data;


    public List<BankCnapInfo> getData() {
        return data;
    }

    public void setData(List<BankCnapInfo> data) {
        this.data = data;
    }

    public static class BankCnapInfo implements IPickerViewData {
        /**
         * Held as a long, so a 12-digit number like the one in the sample fits, but any leading
         * zeros are lost once stored.
         */
        private long cnaps_no;
        private String bank_name;

        public long getCnaps_no() {
            return cnaps_no;
        }

        public void setCnaps_no(long cnaps_no) {
            this.cnaps_no = cnaps_no;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        @Override
        public String getPickerViewText() {
            return bank_name;
        }
    }
}
