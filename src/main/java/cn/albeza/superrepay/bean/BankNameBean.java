/*
 * Answer carrying a single bank name inside a nested data object, next to the shared status and
 * message.
 */
package cn.albeza.superrepay.bean;

public class BankNameBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        // Null when nothing filled data, so check before reading bank_name.
        return data;
    }

    public static class DataBean {
        private String bank_name;

        public String getBank_name() {
            return bank_name;
        }
    }
}
