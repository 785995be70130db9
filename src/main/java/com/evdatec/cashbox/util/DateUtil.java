package com.evdatec.cashbox.util;

public class DateUtil {

    /**
     * Input must match "yyyy-MM-dd HH:mm:ss"; other strings make the parse call fail.
     */
    private static c.a.a.h parseDateTime(String time) {
        return c.a.a.h.a(time, c.a.a.b.b_2.a("yyyy-MM-dd HH:mm:ss"));
    }

    public static String formatRelativeTime(String time) {
        c.a.a.h DateTime = parseDateTime(time);
        c.a.a.h now = c.a.a.h.a();

        // now.d() minus the parsed value's d(): 0 or 1 shows the time as HH:mm, anything else,
        // negative included, shows MM-dd.
        int offset = now.d() - DateTime.d();
        if (offset == 0 || offset == 1) {
            return DateTime.a(c.a.a.b.b_2.a("HH:mm"));
        }
        return DateTime.a(c.a.a.b.b_2.a("MM-dd"));
    }

    public static int dayDiff(String time) {
        c.a.a.h now = c.a.a.h.a();
        c.a.a.h DateTime = parseDateTime(time);

        // Sign is the reverse of the other methods: positive when the parsed value's d() exceeds
        // now's.
        int offset = DateTime.d() - now.d();
        if (offset == 0) {
            return 0;
        }
        return offset;
    }

    public static String weekdayLabel(String time) {
        c.a.a.h DateTime = DateUtil.parseDateTime(time);
        c.a.a.h now = c.a.a.h.a();

        // 0 gives "今天" and 1 gives "昨天", checked before the switch on e().
        int dayOffset = now.d() - DateTime.d();
        if (dayOffset == 0) {
            return "今天";
        }
        if (dayOffset == 1) {
            return "昨天";
        }

        c.a.a.d_2 day = DateTime.e();
        // Starts as "周日", so a value outside the listed cases still returns that label.
        String dayString = "周日";
        switch (day) {
            case MONDAY:
                dayString = "周一";
                break;
            case TUESDAY:
                dayString = "周二";
                break;
            case WEDNESDAY:
                dayString = "周三";
                break;
            case THURSDAY:
                dayString = "周四";
                break;
            case FRIDAY:
                dayString = "周五";
                break;
            case SATURDAY:
                dayString = "周六";
                break;
            case SUNDAY:
                dayString = "周日";
                break;
        }
        return dayString;
    }

    public static String monthLabel(String time) {
        c.a.a.h DateTime = parseDateTime(time);
        c.a.a.h now = c.a.a.h.a();
        StringBuilder stringBuilder = new StringBuilder();
        String monthString = stringBuilder.toString();
        // When b() differs the result starts with b() and "年", then the month name. When b()
        // matches, a matching c() returns "本月" at once; otherwise only the month name is returned.
        if (now.b() != DateTime.b()) {
            stringBuilder.append(DateTime.b()).append("年");
            monthString = stringBuilder.toString();
        } else if (now.c() == DateTime.c()) {
            return "本月";
        }

        c.a.a.j month = DateTime.c();
        switch (month) {
            case JANUARY:
                stringBuilder.append("一月");
                monthString = stringBuilder.toString();
                break;
            case FEBRUARY:
                stringBuilder.append("二月");
                monthString = stringBuilder.toString();
                break;
            case MARCH:
                stringBuilder.append("三月");
                monthString = stringBuilder.toString();
                break;
            case APRIL:
                stringBuilder.append("四月");
                monthString = stringBuilder.toString();
                break;
            case MAY:
                stringBuilder.append("五月");
                monthString = stringBuilder.toString();
                break;
            case JUNE:
                stringBuilder.append("六月");
                monthString = stringBuilder.toString();
                break;
            case JULY:
                stringBuilder.append("七月");
                monthString = stringBuilder.toString();
                break;
            case AUGUST:
                stringBuilder.append("八月");
                monthString = stringBuilder.toString();
                break;
            case SEPTEMBER:
                stringBuilder.append("九月");
                monthString = stringBuilder.toString();
                break;
            case OCTOBER:
                stringBuilder.append("十月");
                monthString = stringBuilder.toString();
                break;
            case NOVEMBER:
                stringBuilder.append("十一月");
                monthString = stringBuilder.toString();
                break;
            case DECEMBER:
                stringBuilder.append("十二月");
                monthString = stringBuilder.toString();
                break;
            default:
                // Only reached for a value outside the twelve listed cases.
                monthString = "本月";
                break;
        }
        return monthString;
    }
}
