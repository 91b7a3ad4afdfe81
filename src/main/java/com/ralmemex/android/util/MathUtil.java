/*
 * Parses each operand into a BigDecimal, with null or empty counting as zero. It then adds,
 * multiplies or rounds the values and returns the result in plain notation, without an exponent.
 */
package com.ralmemex.android.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算（字符串进出，BigDecimal 计算；空串按 0）
 */
public class MathUtil {

    /** 保留两位小数，四舍五入 */
    public static String twoNumber(String s) {
        // HALF_UP gives 2.345 → 2.35 and 2.344 → 2.34; shorter values are padded, so 3 becomes
        // 3.00.
        return decimal(s).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String add(String a, String b) {
        return decimal(a).add(decimal(b)).toPlainString();
    }

    public static String multiply(String a, String b) {
        // No rounding is applied here, so the scale of the product is the sum of the operand
        // scales: 1.25 × 2.5 gives 3.125.
        return decimal(a).multiply(decimal(b)).toPlainString();
    }

    private static BigDecimal decimal(String s) {
        // Text that is not a number makes the BigDecimal constructor throw NumberFormatException.
        return TextUtils.isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }
}
