package com.valrodor.libary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day helpers on "yyyy-MM-dd" strings in the default time zone; a day is its local midnight.
 */
public class CalendarUntil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * "yyyy-MM-dd", month and day zero-padded.
     */
    public static String getTimeString(long timeMillis) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(new Date(timeMillis));
    }

    /**
     * Local midnight of a "yyyy-MM-dd" day; an unpadded month or day ("2018-09-5") parses too.
     * Text that does not parse gives 0.
     */
    public static long getTimeMillis(String date) {
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Days from start to end, both included: the same day gives 1.
     */
    public static int countDay(String start, String end) {
        // Rounded because a day across a daylight-saving change is 23 or 25 hours long.
        return (int) Math.round((getTimeMillis(end) - getTimeMillis(start)) / (double) DAY_MILLIS) + 1;
    }

    /**
     * Day of the week, 1 = Sunday .. 7 = Saturday.
     */
    public static int getWeekIndexFristDay(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimeMillis(date));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Number of days in the month (month 1-12).
     */
    public static int MonthCountNumber(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The count months after the month of from ("yyyy-MM" or "yyyy-MM-dd"), each as "yyyy-MM".
     */
    public static String[] createAfterHalfYearTimeArray(String from, int count) {
        String[] date = from.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.US);
        String[] months = new String[count];
        for (int i = 0; i < count; i++) {
            calendar.add(Calendar.MONTH, 1);
            months[i] = format.format(calendar.getTime());
        }
        return months;
    }

    /**
     * Local midnight of the day n days after date ("yyyy-MM-dd").
     */
    public static long countAfterNDays(String date, int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimeMillis(date));
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return calendar.getTimeInMillis();
    }
}
