/*
 * Turns "yyyy-MM-dd HH:mm:ss" strings into list labels by comparing them with the device's local
 * date and time: a short time or day stamp, a signed day distance, a weekday label and a month
 * label. Every public method parses through parseDateTime, then counts calendar days or compares
 * year and month with LocalDateTime.now(). Results for the same input therefore change as the
 * clock moves.
 */
package com.evdatec.cashbox.util;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Month;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

public class DateUtil {

    /**
     * Text that does not match the pattern exactly, such as a missing seconds field, throws
     * DateTimeParseException to the caller; nothing here catches it.
     */
    private static LocalDateTime parseDateTime(String time) {
        return LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public static String formatRelativeTime(String time) {
        LocalDateTime DateTime = parseDateTime(time);
        LocalDateTime now = LocalDateTime.now();

        // Calendar days from the parsed value to now: 0 or 1 shows the time as HH:mm, anything
        // else, negative included, shows MM-dd.
        int offset = (int) ChronoUnit.DAYS.between(DateTime.toLocalDate(), now.toLocalDate());
        // For example, a value from yesterday at 23:50 counts as 1 day and shows 23:50, while one
        // from two days ago shows its month and day.
        if (offset == 0 || offset == 1) {
            return DateTime.format(DateTimeFormatter.ofPattern("HH:mm"));
        }
        return DateTime.format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    public static int dayDiff(String time) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime DateTime = parseDateTime(time);

        // Sign is the reverse of the other methods: positive when the parsed value's day is after
        // today.
        int offset = (int) ChronoUnit.DAYS.between(now.toLocalDate(), DateTime.toLocalDate());
        // Days are counted between dates only, so a value later today still gives 0. A value at
        // 00:01 tomorrow gives 1 even if it is minutes away, and yesterday gives -1.
        if (offset == 0) {
            return 0;
        }
        return offset;
    }

    public static String weekdayLabel(String time) {
        LocalDateTime DateTime = DateUtil.parseDateTime(time);
        LocalDateTime now = LocalDateTime.now();

        // 0 gives "今天" and 1 gives "昨天", checked before the switch on the day of week.
        int dayOffset = (int) ChronoUnit.DAYS.between(DateTime.toLocalDate(), now.toLocalDate());
        if (dayOffset == 0) {
            return "今天";
        }
        if (dayOffset == 1) {
            return "昨天";
        }

        // Reached for two or more days back and for any future day; the label is the parsed
        // value's own weekday, not a distance.
        DayOfWeek day = DateTime.getDayOfWeek();
        // Starts as Sunday's label; each DayOfWeek has its own case, so the switch always sets it.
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
        LocalDateTime DateTime = parseDateTime(time);
        LocalDateTime now = LocalDateTime.now();
        StringBuilder stringBuilder = new StringBuilder();
        // Empty at first. When the year differs, the builder holds the year prefix, and each month
        // case appends its name to it.
        String monthString = stringBuilder.toString();
        // When the year differs the result starts with the year and "年", then the month name. When
        // it matches, a matching month returns "本月" at once; otherwise only the month name is returned.
        if (now.getYear() != DateTime.getYear()) {
            stringBuilder.append(DateTime.getYear()).append("年");
            monthString = stringBuilder.toString();
        } else if (now.getMonth() == DateTime.getMonth()) {
            return "本月";
        }

        // For example, March of another year gives the four-digit year, then 年 and 三月, while March
        // of this year, seen in a different month, gives just 三月.
        Month month = DateTime.getMonth();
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
                monthString = "本月";
                break;
        }
        return monthString;
    }
}
