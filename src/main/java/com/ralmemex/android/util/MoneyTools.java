/*
 * Keeps the text of an EditText in amount form while the user types, and checks finished strings
 * against a pattern for non-negative amounts. The watcher edits the Editable in place. Each edit
 * fires afterTextChanged again, so one correction per call is enough, and repeated calls settle
 * the text.
 */
package com.ralmemex.android.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class MoneyTools {
    /**
     * Needs at least one digit, then an optional dot followed by one or two digits: "5", "5.1" and
     * "0.25" pass, while ".5", "5." and "-1" fail.
     */
    private static final Pattern AMOUNT = Pattern.compile("\\d+(\\.\\d{1,2})?");

    /** 金额输入：开头的 "." 补成 "0."，去掉多余的前导 0，最多两位小数 */
    public static void setEditListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Only one branch runs per call: ".5" becomes "0.5", "05" becomes "5", and "1.234"
                // has 5 - 1 - 1 = 3 digits after the dot, so it is cut to "1.23".
                int dot = text.indexOf('.');
                if (text.startsWith(".")) {
                    s.insert(0, "0");
                } else if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
                    s.delete(0, 1);
                } else if (dot >= 0 && text.length() - dot - 1 > 2) {
                    s.delete(dot + 3, text.length());
                }
            }
        });
    }

    /** 非负金额，最多两位小数 */
    public static boolean isAmount(String s) {
        return s != null && AMOUNT.matcher(s).matches();
    }
}
