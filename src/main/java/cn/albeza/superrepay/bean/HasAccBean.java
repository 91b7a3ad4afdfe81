/*
 * Response wrapper around a list of account entries. Each entry has a name, an account number, a
 * message and a status flag, a balance kept as text, and several amounts kept as doubles:
 * settling, pre-freeze, available balance, control and freeze.
 */
package cn.albeza.superrepay.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HasAccBean extends CommonBean{

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * settlingAmount : 100
         * preFreezeAmount : 0
         * avaliBalance : 6162.41
         * controlAmount : 2180
         * name : 测试
         * balance : 16342.41
         * msg : 成功
         * accountNo :
         * status : true
         */

        private String balance;
        /**
         * In the sample, balance is 16342.41 and avaliBalance is 6162.41. balance is a String, so
         * it must be parsed before any arithmetic, unlike the double amounts below.
         */
        private String name;
        private String accountNo;
        @SerializedName("msg")
        private String msg;

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        /**
         * These amounts are doubles, so a value such as 6162.41 is stored as a binary
         * approximation, and sums of them can show small rounding drift.
         */
        private double settlingAmount;
        private double preFreezeAmount;
        private double avaliBalance;
        private double controlAmount;
        /**
         * freezeAmount has only a getter; unless it is set by reflection, it keeps the default
         * 0.0.
         */
        private double freezeAmount;

        public double getFreezeAmount() {
            return freezeAmount;
        }

        /**
         * A boolean field, so it reads false until it is set.
         */
        @SerializedName("status")
        private boolean status;

        public double getSettlingAmount() {
            return settlingAmount;
        }

        public void setSettlingAmount(double settlingAmount) {
            this.settlingAmount = settlingAmount;
        }

        public double getPreFreezeAmount() {
            return preFreezeAmount;
        }

        public void setPreFreezeAmount(double preFreezeAmount) {
            this.preFreezeAmount = preFreezeAmount;
        }

        public double getAvaliBalance() {
            return avaliBalance;
        }

        public void setAvaliBalance(double avaliBalance) {
            this.avaliBalance = avaliBalance;
        }

        public double getControlAmount() {
            return controlAmount;
        }

        public void setControlAmount(double controlAmount) {
            this.controlAmount = controlAmount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
