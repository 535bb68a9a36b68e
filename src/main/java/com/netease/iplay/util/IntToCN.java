package com.netease.iplay.util;

public class IntToCN {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /** A number below 10000 in Chinese numerals: 12 gives "十二", 105 gives "一百零五". */
    public static String intToZH(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        String digits = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            if (!(d == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS[d]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
