/*
 * Holds one credit card's details and lets them pass between Android components as a Parcelable.
 * The Parcel constructor reads the ten string fields in exactly the order writeToParcel writes
 * them, and CREATOR calls that constructor to rebuild an instance. Any new field must go at the
 * same position in both methods, or every later field is read into the wrong slot.
 */
package cn.albeza.superrepay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * business_code holds the card holder's ID card number; status "1" or "2" means a plan is running.
 */
public class CreditCardInfo implements Parcelable {
    private String account_name;
    private String account_no;
    private String bank_code;
    private String bank_name;
    private String business_code;
    private String card_no;
    private String mobile_no;
    private String repayment_date;
    private String statement_date;
    private String status;

    /**
     * Leaves every field null; there are no setters, so values only arrive through the Parcel
     * constructor or by filling the private fields directly.
     */
    public CreditCardInfo() {
    }

    /**
     * Reads in write order; a mismatch does not fail but shifts each following value, e.g. status
     * would receive statement_date.
     */
    protected CreditCardInfo(Parcel in) {
        account_name = in.readString();
        account_no = in.readString();
        bank_code = in.readString();
        bank_name = in.readString();
        business_code = in.readString();
        card_no = in.readString();
        mobile_no = in.readString();
        repayment_date = in.readString();
        statement_date = in.readString();
        status = in.readString();
    }

    /**
     * This order is the contract with the Parcel constructor: account_name first, status last, ten
     * strings in all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account_name);
        dest.writeString(account_no);
        dest.writeString(bank_code);
        dest.writeString(bank_name);
        dest.writeString(business_code);
        dest.writeString(card_no);
        dest.writeString(mobile_no);
        dest.writeString(repayment_date);
        dest.writeString(statement_date);
        dest.writeString(status);
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field by name to rebuild single instances and
     * arrays after unparceling.
     */
    public static final Creator<CreditCardInfo> CREATOR = new Creator<CreditCardInfo>() {
        @Override
        public CreditCardInfo createFromParcel(Parcel in) {
            return new CreditCardInfo(in);
        }

        @Override
        public CreditCardInfo[] newArray(int size) {
            return new CreditCardInfo[size];
        }
    };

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

    public String getBusiness_code() {
        return business_code;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getRepayment_date() {
        return repayment_date;
    }

    public String getStatement_date() {
        return statement_date;
    }

    public String getStatus() {
        return status;
    }
}
