/*
 * Checks DateUtil on "yyyy-MM-dd HH:mm:ss" strings built from the current time: day differences of
 * 40 and 400 days (crossing month and year ends), the label for one day back, and that a time one
 * year ago is shown only as its month and day.
 */
package com.evdatec.cashbox.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DateUtilTest {
    private static String format(LocalDateTime time) {
        return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void dayDifferencesCountCalendarDaysAcrossMonthAndYearEnds() {
        LocalDateTime now = LocalDateTime.now();
        assertEquals(40, DateUtil.dayDiff(format(now.plusDays(40))));
        assertEquals(400, DateUtil.dayDiff(format(now.plusDays(400))));
        assertEquals("昨天", DateUtil.weekdayLabel(format(now.minusDays(1))));
        String lastYear = format(now.minusYears(1));
        // substring(5, 10) of the formatted text is the MM-dd part.
        assertEquals(lastYear.substring(5, 10), DateUtil.formatRelativeTime(lastYear));
    }
}
