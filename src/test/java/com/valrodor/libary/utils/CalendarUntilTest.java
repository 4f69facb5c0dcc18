/*
 * Unit tests of CalendarUntil's date helpers, which convert between yyyy-MM-dd strings and
 * millisecond times, count days, give month lengths and weekday indexes, list the months that
 * follow a date and add days.
 */
package com.valrodor.libary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalendarUntilTest {

    @Test
    public void dayStringAndMillisRoundTrip() {
        long day = CalendarUntil.getTimeMillis("2018-09-05");
        assertEquals("2018-09-05", CalendarUntil.getTimeString(day));
        // A one-digit day parses to the same time. A time 15 hours into the day formats back to
        // that day, and parsing that gives the same millis as the day's start.
        assertEquals(day, CalendarUntil.getTimeMillis("2018-09-5"));
        assertEquals(day, CalendarUntil.getTimeMillis(CalendarUntil.getTimeString(day + 15 * 60 * 60 * 1000L)));
    }

    @Test
    public void countDayIncludesBothEnds() {
        assertEquals(1, CalendarUntil.countDay("2018-09-05", "2018-09-05"));
        assertEquals(2, CalendarUntil.countDay("2018-09-05", "2018-09-06"));
        // Both ends count, even across a year end: Dec 31 to Jan 2 is 3 days. 2020 is a leap year,
        // so Jan 1 to Dec 31 is 366 days.
        assertEquals(3, CalendarUntil.countDay("2018-12-31", "2019-01-02"));
        assertEquals(366, CalendarUntil.countDay("2020-01-01", "2020-12-31"));
    }

    @Test
    public void monthLengths() {
        assertEquals(31, CalendarUntil.MonthCountNumber("2018", "01"));
        assertEquals(30, CalendarUntil.MonthCountNumber("2018", "09"));
        assertEquals(28, CalendarUntil.MonthCountNumber("2019", "02"));
        assertEquals(29, CalendarUntil.MonthCountNumber("2020", "02"));
    }

    @Test
    public void weekIndexStartsOnSunday() {
        assertEquals(1, CalendarUntil.getWeekIndexFristDay("2018-09-02"));
        assertEquals(7, CalendarUntil.getWeekIndexFristDay("2018-09-08"));
        // 2018-09-01 was a Saturday, index 7 when Sunday is 1; the one-digit day parses as well.
        assertEquals(7, CalendarUntil.getWeekIndexFristDay("2018-09-1"));
    }

    @Test
    public void monthsAfterADate() {
        String[] expected = {"2018-11", "2018-12", "2019-01"};
        assertArrayEquals(expected, CalendarUntil.createAfterHalfYearTimeArray("2018-10", 3));
        // The list starts with the month after the given one. A full date gives the same months as
        // its month alone, so the day part does not change the result.
        assertArrayEquals(expected, CalendarUntil.createAfterHalfYearTimeArray("2018-10-31", 3));
    }

    @Test
    public void countAfterNDaysGivesThatDay() {
        assertEquals(CalendarUntil.getTimeMillis("2018-09-06"), CalendarUntil.countAfterNDays("2018-09-05", 1));
        assertEquals(CalendarUntil.getTimeMillis("2019-01-02"), CalendarUntil.countAfterNDays("2018-12-26", 7));
    }
}
