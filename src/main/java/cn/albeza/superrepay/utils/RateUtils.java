/*
 * Computes a fee for an amount from the rate scheme in TXRateInfo, and picks the smallest of
 * several amounts.
 */
package cn.albeza.superrepay.utils;

import cn.albeza.superrepay.bean.TXRateInfo;

import java.math.BigDecimal;

public class RateUtils {

    /**
     * Returns null for a rate type outside "1"–"5", or when any step throws (for example a null
     * field); such exceptions are caught and only printed.
     */
    public static BigDecimal txRate(TXRateInfo mData,BigDecimal money){
        BigDecimal profitExp = null;
        try {
            switch (mData.getRateType()) {//1-单笔数，2-百分比，3-封顶保低， 4-2+1，5-分梯度
                case "1":
                    profitExp = mData.getSingleNumAmount();
                    break;
                case "2":
                    profitExp = money.multiply(mData.getRate());
                    break;
                case "3":
                    // Clamps the percentage fee: with rate 0.006, money 1000 gives 6, which a
                    // capping of 5 lowers to 5; money 100 gives 0.6, which a safeLine of 2 raises
                    // to 2.
                    if (money.multiply(mData.getRate()).compareTo(mData.getCapping()) == 1) {
                        profitExp = mData.getCapping();
                    } else if (money.multiply(mData.getRate()).compareTo(mData.getSafeLine()) == -1) {
                        profitExp = mData.getSafeLine();
                    } else {
                        profitExp = money.multiply(mData.getRate());
                    }
                    break;
                case "4":
                    // Percentage plus a fixed amount: 1000 × 0.006 + 1 = 7.
                    profitExp = money.multiply(mData.getRate()).add(mData.getSingleNumAmount());
                    break;
                case "5":
                    // Each ladder includes its lower bound and excludes its upper bound, so money
                    // exactly equal to ladder1Max falls into ladder 2.
                    if (money.compareTo(mData.getLadder1Max()) == -1) {
                        profitExp = money.multiply(mData.getLadder1Rate());
                    }
                    if (money.compareTo(mData.getLadder1Max()) != -1 && money.compareTo(mData.getLadder2Max()) == -1) {
                        profitExp = money.multiply(mData.getLadder2Rate());
                    }
                    if (money.compareTo(mData.getLadder2Max()) != -1 && money.compareTo(mData.getLadder3Max()) == -1) {
                        profitExp = money.multiply(mData.getLadder3Rate());
                    }
                    if (money.compareTo(mData.getLadder3Max()) != -1 && money.compareTo(mData.getLadder4Max()) == -1) {
                        profitExp = money.multiply(mData.getLadder4Rate());
                    }
                    // Amounts at or above ladder4Max are charged ladder4Rate.
                    if (money.compareTo(mData.getLadder4Max()) != -1) {
                        profitExp = money.multiply(mData.getLadder4Rate());
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return profitExp;
    }

    /**
     * Keeps a running minimum and compares each later element against it; for example, (5, 3, 4)
     * yields 3, and a tie keeps the earlier element. No arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    public static BigDecimal getMinMoney(BigDecimal... args) {
        BigDecimal min = args[0];
        for (int i = 0; i < args.length - 1; i++) {
            if (min.compareTo(args[i + 1]) == 1) {
                min = args[i + 1];
            }
        }
        return min;
    }
}
