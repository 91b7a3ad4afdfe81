/*
 * Tests whether a whole string matches a regular expression; a null string is treated as no match.
 */
package com.ralmemex.android.util;

import java.util.regex.Pattern;

public class ABRegUtil {

    /** 整串匹配正则 */
    public static boolean isRegiest(String value, String regex) {
        return value != null && Pattern.matches(regex, value);
    }
}
