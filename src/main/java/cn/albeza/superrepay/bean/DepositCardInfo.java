/*
 * Data for one deposit card; only hasAcc can change after creation, through its setter, so the
 * settlement mark can be moved between cards in a list while the other fields stay as received.
 */
package cn.albeza.superrepay.bean;

/**
 * hasAcc "1" marks the current settlement card.
 */
public class DepositCardInfo {
    /**
     * An int, unlike the string fields, so a missing id reads as 0 rather than null.
     */
    private int id;
    private String account_name;
    private String account_no;
    private String bank_code;
    private String bank_name;
    private String card_no;
    private String hasAcc;

    public int getId() {
        return id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getHasAcc() {
        return hasAcc;
    }

    public void setHasAcc(String hasAcc) {
        this.hasAcc = hasAcc;
    }
}
