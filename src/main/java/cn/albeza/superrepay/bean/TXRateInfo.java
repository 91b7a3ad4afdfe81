/*
 * Fee rule for a transaction, with one group of fields for each rule type listed on the class:
 * singleNumAmount, rate, capping and safeLine, plus four ladders, each a max bound with its rate.
 * All amounts are BigDecimal, so callers keep exact decimal arithmetic. Fields that were never
 * filled are null, so read only the ones the current rateType uses.
 */
package cn.albeza.superrepay.bean;

import java.math.BigDecimal;

/**
 * rateType: 1 单笔数, 2 百分比, 3 封顶保低, 4 2+1, 5 分梯度.
 */
public class TXRateInfo {
    /**
     * rateType stays a String while every amount is BigDecimal, so compare it as text such as "5".
     */
    private String rateType;
    private BigDecimal singleNumAmount;
    private BigDecimal rate;
    private BigDecimal capping;
    private BigDecimal safeLine;
    /**
     * The ladders go in pairs, ladderNMax with ladderNRate, four pairs in all.
     */
    private BigDecimal ladder1Max;
    private BigDecimal ladder1Rate;
    private BigDecimal ladder2Max;
    private BigDecimal ladder2Rate;
    private BigDecimal ladder3Max;
    private BigDecimal ladder3Rate;
    private BigDecimal ladder4Max;
    private BigDecimal ladder4Rate;

    public String getRateType() {
        return rateType;
    }

    public BigDecimal getSingleNumAmount() {
        return singleNumAmount;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public BigDecimal getCapping() {
        return capping;
    }

    public BigDecimal getSafeLine() {
        return safeLine;
    }

    public BigDecimal getLadder1Max() {
        return ladder1Max;
    }

    public BigDecimal getLadder1Rate() {
        return ladder1Rate;
    }

    public BigDecimal getLadder2Max() {
        return ladder2Max;
    }

    public BigDecimal getLadder2Rate() {
        return ladder2Rate;
    }

    public BigDecimal getLadder3Max() {
        return ladder3Max;
    }

    public BigDecimal getLadder3Rate() {
        return ladder3Rate;
    }

    public BigDecimal getLadder4Max() {
        return ladder4Max;
    }

    public BigDecimal getLadder4Rate() {
        return ladder4Rate;
    }
}
