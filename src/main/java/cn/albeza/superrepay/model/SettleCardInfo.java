/*
 * Holds one settlement card: a warning text, the bank name, the card's ending number, the card
 * holder, and an int confirm value. The fields are public and are also exposed through plain
 * getters and setters. Neither the constructors nor the setters validate or copy anything, so null
 * strings and any int are stored as given.
 */
package cn.albeza.superrepay.model;

public class SettleCardInfo {
    public String warn;
    public String bank_name;
    public String card_endno;
    public String card_user;
    public int confirm;

    public SettleCardInfo() {

    }

    /**
     * Assigns all five fields in declaration order; the no-argument constructor leaves the strings
     * null and confirm at 0.
     */
    public SettleCardInfo(String warn, String bank_name, String card_endno, String card_user, int confirm) {
        this.warn = warn;
        this.bank_name = bank_name;
        this.card_endno = card_endno;
        this.card_user = card_user;
        this.confirm = confirm;
    }

    public String getWarn() {
        return warn;
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_endno() {
        return card_endno;
    }

    public void setCard_endno(String card_endno) {
        this.card_endno = card_endno;
    }

    public String getCard_user() {
        return card_user;
    }

    public void setCard_user(String card_user) {
        this.card_user = card_user;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }
}
