package com.evdatec.cashbox.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks an 18-character resident ID number: 17 digits, a check character (digit or X), a real
 * birth date in characters 7-14 and the check character of the ISO 7064 MOD 11-2 scheme.
 */
public class CardNumberValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * Returns null when the number is valid, otherwise the message to show.
     */
    public String validate(String idNumber) {
        String id = idNumber == null ? "" : idNumber.trim().toUpperCase(Locale.US);
        if (!id.matches("\\d{17}[\\dX]")) {
            return "请输入18位身份证号码";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || birth.before(format.parse("19000101"))) {
                return "身份证号码中的出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证号码中的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (id.charAt(17) != CHECK_CHARS.charAt(sum % 11)) {
            return "身份证号码校验位错误";
        }
        return null;
    }
}
