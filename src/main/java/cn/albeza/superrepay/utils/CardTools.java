/*
 * Helpers for national ID numbers, bank card numbers, phone numbers and names: format checks, Luhn
 * check digits, masking with stars, grouping digits in fours, and lookups from bank codes to
 * drawable resource ids. The ID checks are instance methods reached through the lazily created
 * shared instance; everything else is static. checkCard runs its private checks in a fixed order
 * so that each later check can rely on the shape isCard has already proved. The three static maps
 * are filled once in the static initializer and are read by the getBank*ById methods, each of
 * which returns a default drawable for codes it does not know.
 */
package cn.albeza.superrepay.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.albeza.superrepay.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardTools {
    /**
     * Null until the first getInstance call, then that call's instance.
     */
    public static CardTools mCardTools;

    /**
     * Two-character prefixes that checkProvince accepts at the start of an ID number; any other
     * prefix makes checkCard report the number as invalid.
     */
    private String[] vcity = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
            "82", "91"};

    /**
     * Bank code to card background drawable. Several codes are aliases that share one drawable,
     * and a code missing here gets the generic background from getBankBgById.
     */
    private static Map<String, Integer> mapBankBg = new HashMap<String, Integer>();
    /**
     * Bank code to icon drawable, read by getBankIconById, which falls back to a default icon for
     * codes not listed.
     */
    private static Map<String, Integer> mapBankIcon = new HashMap<String, Integer>();
    /**
     * Bank code to round icon drawable, read by getBankIcon2ById, which falls back to a shared
     * icon for codes not listed.
     */
    private static Map<String, Integer> mapBankIcon2 = new HashMap<String, Integer>();

    static {
        mapBankBg.put("ABC", R.drawable.abc_1); // 农行
        mapBankBg.put("CCB", R.drawable.ccb_1); // 建行
        mapBankBg.put("BOC", R.drawable.boc_1); // 中行
        mapBankBg.put("CITIC", R.drawable.citic_1); // 中信
        mapBankBg.put("CNCB", R.drawable.citic_1); // 中信
        mapBankBg.put("PSBC", R.drawable.psbc_1); // 邮政
        mapBankBg.put("SPDB", R.drawable.spdb_1); // 浦发
        mapBankBg.put("SDB", R.drawable.sdb_1); // 深发
        mapBankBg.put("PAB", R.drawable.sdb_1); // 深发
        mapBankBg.put("SPABANK", R.drawable.sdb_1); // 深发
        mapBankBg.put("BMC", R.drawable.bmc_1);
        mapBankBg.put("COMM", R.drawable.bmc_1);
        mapBankBg.put("CGB", R.drawable.gf_1); // 广发
        mapBankBg.put("SHB", R.drawable.shb_1); // 上海银行
        mapBankBg.put("BOS", R.drawable.shb_1); // 上海银行
        mapBankBg.put("SHBANK", R.drawable.shb_1); // 上海银行
        mapBankBg.put("HXB", R.drawable.hxb_1);
        mapBankBg.put("GDB", R.drawable.gdb_1);
        mapBankBg.put("CEB", R.drawable.ceb_1);
        mapBankBg.put("BOHC", R.drawable.bh_1);
        mapBankBg.put("BOJ", R.drawable.jsu_1);
        mapBankBg.put("BOB", R.drawable.bob_1);
        mapBankBg.put("BJRCB", R.drawable.bjnongshang_1);
        mapBankBg.put("CMB", R.drawable.cmb_1);
        mapBankBg.put("CIB", R.drawable.cib_1);
        mapBankBg.put("CMBC", R.drawable.cmbc_1);
        mapBankBg.put("ICBC", R.drawable.icbc_1);
        mapBankBg.put("NJCB", R.drawable.nj_1);
        mapBankBg.put("NJCB", R.drawable.nj_1);
        mapBankBg.put("NBBANK", R.drawable.nb);// 宁波
        mapBankBg.put("HZCB", R.drawable.hz_1);// 杭州
        // 银行icon
        mapBankIcon.put("ABC", R.drawable.abc_icon); // 农行
        mapBankIcon.put("CCB", R.drawable.ccb_icon); // 建行
        mapBankIcon.put("BOC", R.drawable.boc_icon); // 中行
        mapBankIcon.put("CITIC", R.drawable.citic_icon); // 中信
        mapBankIcon.put("CNCB", R.drawable.citic_icon); // 中信
        mapBankIcon.put("PSBC", R.drawable.psbc_icon); // 邮政
        mapBankIcon.put("SPDB", R.drawable.spdb_icon); // 浦发
        mapBankIcon.put("SDB", R.drawable.sdb_icon); // 深发
        mapBankIcon.put("PAB", R.drawable.sdb_icon); // 深发
        mapBankIcon.put("SPABANK", R.drawable.sdb_icon); // 深发
        mapBankIcon.put("COMM", R.drawable.bmc_icon); // 交行
        mapBankIcon.put("BOCM", R.drawable.bmc_icon); // 交行
        mapBankIcon.put("CGB", R.drawable.gf_icon); // 广发
        mapBankIcon.put("SHB", R.drawable.shb_icon); // 上海银行
        mapBankIcon.put("SHBANK", R.drawable.shb_icon); // 上海银行
        mapBankIcon.put("BOS", R.drawable.shb_icon); // 上海银行
        mapBankIcon.put("HXB", R.drawable.hxb_icon);
        mapBankIcon.put("GDB", R.drawable.gdb_icon);
        mapBankIcon.put("CEB", R.drawable.ceb_icon);
        mapBankIcon.put("BOHC", R.drawable.bh_icon);
        mapBankIcon.put("BOJ", R.drawable.jsu_icon);
        mapBankIcon.put("BOB", R.drawable.bob_icon);
        mapBankIcon.put("BJRCB", R.drawable.bjnongshang);
        mapBankIcon.put("CMB", R.drawable.cmb_icon);
        mapBankIcon.put("CIB", R.drawable.cib_icon);
        mapBankIcon.put("CMBC", R.drawable.cmbc_icon);
        mapBankIcon.put("ICBC", R.drawable.icbc_icon);
        mapBankIcon.put("NJCB", R.drawable.nanjin_icon);
        mapBankIcon.put("NBBANK", R.drawable.nb_icon);
        mapBankIcon.put("HZCB", R.drawable.hz_icon);

        // 圆形银行icon
        mapBankIcon2.put("ABC", R.drawable.abc_icon_2); // 农行
        mapBankIcon2.put("CCB", R.drawable.ccb_icon_2); // 建行
        mapBankIcon2.put("BOC", R.drawable.boc_icon_2); // 中行
        mapBankIcon2.put("CITIC", R.drawable.citic_icon_2); // 中信
        mapBankIcon2.put("CNCB", R.drawable.citic_icon_2); // 中信
        mapBankIcon2.put("PSBC", R.drawable.psbc_icon_2); // 邮政
        mapBankIcon2.put("SPDB", R.drawable.spdb_icon_2); // 浦发
        mapBankIcon2.put("SDB", R.drawable.sdb_icon_2); // 深发
        mapBankIcon2.put("SPABANK", R.drawable.sdb_icon_2);
        mapBankIcon2.put("PAB", R.drawable.sdb_icon_2);
        mapBankIcon2.put("COMM", R.drawable.bmc_icon_2); // 交行
        mapBankIcon2.put("BOCM", R.drawable.bmc_icon_2); // 交行
        mapBankIcon2.put("CGB", R.drawable.gf_icon_2); // 广发
        mapBankIcon2.put("SHB", R.drawable.shb_icon_2); // 上海银行
        mapBankIcon2.put("BOS", R.drawable.shb_icon_2); // 上海银行
        mapBankIcon2.put("SHBANK", R.drawable.shb_icon_2);
        mapBankIcon2.put("HXB", R.drawable.hxb_icon_2);
        mapBankIcon2.put("GDB", R.drawable.gdb_icon_2);
        mapBankIcon2.put("CEB", R.drawable.ceb_icon_2);
        mapBankIcon2.put("BOHC", R.drawable.bh_icon_2);
        mapBankIcon2.put("BOJ", R.drawable.jsu_icon_2);
        mapBankIcon2.put("BOB", R.drawable.bob_icon_2);
        mapBankIcon2.put("BJRCB", R.drawable.bjnongshang_2);
        mapBankIcon2.put("CMB", R.drawable.cmb_icon_2);
        mapBankIcon2.put("CIB", R.drawable.cib_icon_2);
        mapBankIcon2.put("CMBC", R.drawable.cmbc_icon_2);
        mapBankIcon2.put("ICBC", R.drawable.icbc_icon_2);
        mapBankIcon2.put("NBBANK", R.drawable.nb_icon_2);
        mapBankIcon2.put("HZCB", R.drawable.hz_icon_2);
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static CardTools getInstance() {
        if (mCardTools == null) {
            mCardTools = new CardTools();
        }
        return mCardTools;
    }

    /**
     * Returns true for an invalid number, so callers act on a true result. The checks run in order
     * and stop at the first failure; isCard must come first because checkProvince and
     * checkBirthday take substrings and parse digits without checking length or content.
     */
    public boolean checkCard(String icardNo) { // 验证身份证，不合法时返回 true
        if (TextUtils.isEmpty(icardNo)) {
            return true;
        } else if (!isCard(icardNo)) {
            return true;
        } else if (!checkProvince(icardNo)) {
            return true;
        } else if (!checkBirthday(icardNo)) {
            return true;
        }
        return false;
    }

    private boolean isCard(String idCard) { // 判断字符串是否符合
        // Accepts 15 digits, 18 digits, or 17 digits followed by X or x, with a first digit that
        // is never 0. For example "110105850101123" (15 digits) passes, and an 18-character value
        // ending in "x" passes.
        String checkExpressions = "^[1-9]([0-9]{14}|[0-9]{17}|[0-9]{16}[Xx])$";
        return idCard == null ? false : Pattern.matches(checkExpressions, idCard);
    }

    private boolean checkProvince(String checkCardNo) { // 判断身份证是否有所在省份
        // This cannot go out of range, because isCard has already guaranteed at least 15
        // characters.
        String province = checkCardNo.substring(0, 2);
        for (String code : vcity) {
            if (province.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private boolean checkBirthday(String checkCardNo) { // 判断身份证出生年份是否在合理范围内
        // The age window is measured against the device's current calendar year. Only whole years
        // are compared; month and day play no part.
        int temYear = Calendar.getInstance().get(Calendar.YEAR);
        int temMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int temDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int len = checkCardNo.length();

        if (len == 15) {
            // 15-digit numbers hold a two-digit year at positions 6 to 7. It is always read as a
            // 1900s year, because "19" is prepended before parsing.
            String year = checkCardNo.substring(6, 8);
            String month = checkCardNo.substring(8, 10);
            String day = checkCardNo.substring(10, 12);
            // 用当前的年份减去身份证的出生年份
            int tempY = temYear - Integer.parseInt("19" + year);
            // The current year minus the birth year must fall in 3 to 100. A difference of 2 fails
            // and 3 passes; for 18-digit numbers the upper limit below is 150 instead.
            if (tempY >= 3 && tempY <= 100)
                return true;
        }
        if (len == 18) {
            // 18-digit numbers hold the full four-digit year at positions 6 to 9. Those characters
            // are always digits, because isCard allows X only in the final position.
            String year = checkCardNo.substring(6, 10);
            String month = checkCardNo.substring(10, 12);
            String day = checkCardNo.substring(12, 14);
            // 用当前的年份减去身份证的出生年份
            int tempY = temYear - Integer.parseInt(year);
            if (tempY >= 3 && tempY <= 150)
                return true;
        }
        return false;
    }

    private boolean verifyBirthday(String year, String month, String day, String birthday) { // 判断身份证日期是否有效
        return false;
    }

    private boolean checkParity(String checkCardNo) { // 判断身份证是否有效的
        boolean ret = true;
        checkCardNo = changeFivteen2Eighteen(checkCardNo);
        if (checkCardNo.length() == 18) {
            int[] arrInt = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            String[] arrCh = new String[]{"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
            int cardTemp = 0;

            for (int i = 0; i < 17; i++) {
                cardTemp += Integer.parseInt(checkCardNo.substring(i, 1)) * arrInt[i];
            }

            String valnum = arrCh[cardTemp % 11];

            if (valnum != checkCardNo.substring(17, 1))// 18位身份证的校验码没有匹配
            {
                ret = false;
            }
        } else
            // 身份证号码不是18位的
            ret = false;
        return ret;
    }

    private String changeFivteen2Eighteen(String fivteen) { // 将15位的身份证号改为18位的身份证号码
        if (fivteen.length() == 15) {
            int[] arrInt = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            String[] arrCh = new String[]{"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
            int cardTemp = 0;

            String newCard = fivteen.substring(0, 6) + "19" + fivteen.substring(6, fivteen.length() - 6);
            for (int i = 0; i < 17; i++) {
                cardTemp += Integer.parseInt(newCard.substring(i, 1)) * arrInt[i];
            }
            newCard += arrCh[cardTemp % 11];
            return newCard;
        }
        return fivteen;
    }

    /**
     * A 16-character number is accepted only if its last digit equals the Luhn check digit of the
     * first 15. Any other length above 13 is accepted without a check, and 13 characters or fewer,
     * null or empty give false.
     */
    public static boolean isBankCardNo(String cardno) {
        boolean result = false;
        if (!TextUtils.isEmpty(cardno)) {
            if (cardno.length() == 16) {
                // If the first 15 characters are not all digits, getBankCardCheckCode throws
                // IllegalArgumentException instead of returning false.
                char bit = getBankCardCheckCode(cardno.substring(0, cardno.length() - 1));
                if (cardno.charAt(cardno.length() - 1) != bit) {
                    result = false;
                } else {
                    result = true;
                }

            } else if (cardno.length() > 13) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     *
     * @param nonCheckCodeCardId
     * @return
     */
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Rejects null, blank, and anything that is not only ASCII digits, so the arithmetic below
        // can subtract '0' from every character.
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0 || !nonCheckCodeCardId.matches("\\d+")) {
            // 如果传的不是数据返回
            throw new IllegalArgumentException("Bank card code must be number!");
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // i walks from the rightmost digit, and j counts positions from the right starting at 0.
        // The digit at j = 0 is doubled because the check digit will be appended to its right.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // A doubled digit above 9 is replaced by the sum of its two digits; for example 8
                // becomes 16, then 1 + 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Returns the digit that brings the total to a multiple of 10. For "7992739871" the
        // doubled digits give 28 and the others give 39, a sum of 67; 67 % 10 = 7, so the result
        // is '3'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    /**
     * Keeps the field's text grouped as four digits plus a space while the user types. Android
     * calls beforeTextChanged, then onTextChanged, then afterTextChanged for each edit, and the
     * watcher relies on that order to pass state between them.
     */
    public static void bankCardNumAddSpace(final EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            // Text length before the edit. onTextChanged compares it with the new length to skip
            // edits that leave the length unchanged.
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Set by onTextChanged when afterTextChanged should reformat. It also stops the
            // watcher from reformatting its own setText call.
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            // Holds a copy of the new text from onTextChanged, which afterTextChanged strips and
            // regroups. It is cleared in beforeTextChanged so each edit starts empty.
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces in the text before the edit. It is compared with the spaces
            // inserted afterwards to move the cursor.
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // No reformat when the length is unchanged or the text is 3 characters or fewer.
                // If isChanged is already true, this is the nested call caused by setText in
                // afterTextChanged: the flag is cleared so that nested afterTextChanged does
                // nothing.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    // Removes every space. Index only advances when nothing was deleted, so
                    // adjacent spaces are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    // 每4位插入一个空格
                    int konggeNumberC = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        // Each insert shifts the rest, so positions 4, 9, 14 and so on fall after
                        // each run of four digits. "123456789" becomes "1234 5678 9". At most six
                        // spaces are added, so digits after the 24th are not grouped further.
                        if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24 || i == 29) {
                            buffer.insert(i, ' ');
                            konggeNumberC++;
                        }
                    }

                    // Moves the cursor right by the number of spaces added. For example, typing
                    // the fifth digit raises the count from 0 to 1, and the cursor moves past the
                    // new space.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor to 0 to length so setSelection is never given a position
                    // outside the new text.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // This setText fires the watcher again while isChanged is still true. The
                    // nested onTextChanged then clears the flag, so the nested afterTextChanged
                    // returns without recursing.
                    mEditText.setText(str);
                    Selection.setSelection(mEditText.getText(), location);
                    isChanged = false;
                }

            }
        });
    }

    /**
     * 每4个字符加一个空格
     *
     * @param text
     * @return String
     */

    public static String split4CardNum(String text) {

        // Null or empty input gives "". "1234567890" gives "1234 5678 90". A length that is a
        // multiple of four leaves a trailing space, so "12345678" gives "1234 5678 ".
        String temp = "";
        if (TextUtils.isEmpty(text)) {
            temp = "";
        } else {
            int lenght = text.length();
            int num = lenght / 4;
            int yushu = lenght % 4;
            for (int i = 0; i < num; i++) {
                temp = temp + text.substring(i * 4, (i + 1) * 4) + " ";
            }
            if (yushu > 0) {
                temp = temp + text.substring((num) * 4);
            }
        }

        return temp;
    }

    public static String hideCardNumWithStar(String text) {
        // 隐藏银行卡号
        String result = null;
        if (TextUtils.isEmpty(text)) {
            result = "";
        } else {
            // Below 14 characters, the fixed placeholder text is returned. Otherwise the first six
            // and last four characters are kept with exactly six stars between them, whatever the
            // real middle length: "1234567890123456" gives "123456******3456".
            if (text.length() < 14) {
                result = "未知卡号";
            } else {
                String temp1 = text.substring(0, 6);
                String temp2 = text.substring(text.length() - 4, text.length());
                result = temp1 + "******" + temp2;
            }
        }
        return result;
    }

    public static String hideIdCardNumWithStar(String text) {
        // 隐藏身份证号
        String result = null;
        if (TextUtils.isEmpty(text)) {
            result = "";
        } else {
            // There is no length check here, so non-empty input shorter than six characters throws
            // StringIndexOutOfBoundsException. Otherwise the first six and last four characters
            // surround eight stars.
            String temp1 = text.substring(0, 6);
            String temp2 = text.substring(text.length() - 4, text.length());
            result = temp1 + "********" + temp2;
        }
        return result;
    }

    public static String cardWithFourNumEnd(String cardno, String bankname) {
        String result = "";
        // Numbers under 5 characters give "", longer ones only their last four digits. A bank name
        // of "null" in any letter case counts as absent.
        if (TextUtils.isEmpty(cardno) || cardno.length() < 5) {
            result = "";
        } else {
            StringBuffer cardinfo = new StringBuffer();
            if (TextUtils.isEmpty(bankname) || "NULL".equals(bankname.toUpperCase())) {
                cardinfo.append(cardno.substring(cardno.length() - 4));
                result = cardinfo.toString();
            } else {
                // For example, card "6200001234" with bank name "ABC" gives "ABC(1234)".
                cardinfo.append(bankname).append("(").append(cardno.substring(cardno.length() - 4)).append(")");
                result = cardinfo.toString();
            }
        }
        return result;
    }

    public static boolean mobile(String number) { // 判断是否是手机号码
        boolean result = false;
        if (TextUtils.isEmpty(number)) {
            result = false;
        } else {
            // "1", then one digit from 3 to 8, then 9 more digits: 11 digits, e.g. "13800138000".
            String regularExpression = "^[1][3-8]\\d{9}";
            result = number.matches(regularExpression);
        }
        return result;
    }

    public static String hideNameWithStar(String text) {
        // 隐藏名字
        String result = null;
        if (TextUtils.isEmpty(text)) {
            result = "";
        } else {
            // Keeps the first character and adds one star for each remaining character, so a
            // three-character name becomes the first character plus "**". A one-character name is
            // returned unchanged.
            StringBuffer sb = new StringBuffer(text.substring(0, 1));
            for (int i = text.length(); i > 1; i--) {
                sb.append("*");
            }
            result = sb.toString();
        }
        return result;
    }

    public static String getSimpleBankName(String text) {
        // Cuts the name just after the first "银行", so "XX银行储蓄卡" gives "XX银行". If "银行" is absent,
        // indexOf returns -1 and only the first character is kept; null input throws.
        return text.substring(0, text.indexOf("银行") + 2);
    }

    public static String hidePhoneNumWithStar(String text) {
        // 隐藏手机号
        String result = null;
        if (TextUtils.isEmpty(text)) {
            result = "";
        } else {
            // Below 11 characters, the fixed placeholder is returned. Otherwise the first three
            // and last four characters are kept with four stars between them: "13800138000" gives
            // "138****8000".
            if (text.length() < 11) {
                result = "未知手机号";
            } else {
                String temp1 = text.substring(0, 3);
                String temp2 = text.substring(text.length() - 4, text.length());
                result = temp1 + "****" + temp2;
            }
        }
        return result;
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // \s already covers tab, carriage return and newline, so every whitespace character is
            // removed. Null input gives "" rather than null.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static String phoneNumDispose(String num) {
        String phoneNum = "";
        if (!TextUtils.isEmpty(num)) {
            // Strips a leading "+86" and returns any other input unchanged. Non-empty input
            // shorter than three characters makes substring throw.
            String prefix = num.substring(0, 3);
            if ("+86".equals(prefix)) {
                phoneNum = num.substring(3);
            } else {
                phoneNum = num;
            }
        } else {
            phoneNum = "";
        }
        return phoneNum;
    }

    /**
     * 获取银行卡卡面背景
     *
     * @param bankId
     * @return
     */
    public static int getBankBgById(String bankId) {
        int iconId;
        // A null or unknown bank code returns the generic card background instead of failing.
        if (mapBankBg.containsKey(bankId)) {
            iconId = mapBankBg.get(bankId);
        } else {
            iconId = R.drawable.cu_1;
        }
        return iconId;
    }

    public static int getBankIconById(String bankid) {
        int iconId;
        // A null or unknown bank code returns the default icon.
        if (mapBankIcon.containsKey(bankid)) {
            iconId = mapBankIcon.get(bankid);
        } else {
            iconId = R.drawable.moren;
        }
        return iconId;
    }

    /**
     * 获取银行圆形icon
     *
     * @param bankId
     * @return
     */
    public static int getBankIcon2ById(String bankId) {
        int iconId;
        // A null or unknown bank code returns the shared fallback round icon.
        if (mapBankIcon2.containsKey(bankId)) {
            iconId = mapBankIcon2.get(bankId);
        } else {
            iconId = R.drawable.all_icon;
        }
        return iconId;
    }

}
