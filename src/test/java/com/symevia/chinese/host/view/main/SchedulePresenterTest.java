/*
 * Calls SchedulePresenter directly against a view built as a dynamic proxy. createDateTime gives
 * twelve "yyyy-MM" months from now. getInventories sends the view a list of yyyyMMdd days, from
 * today for the current month and from day 1 for later months, through the view's
 * InventoriesRefresh. createEditTimes turns epoch-millisecond days into yyyyMMdd strings. The
 * inventory answers arrive on another thread, so they are taken from a queue with a timeout.
 */
package com.symevia.chinese.host.view.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The months, days and yyyyMMdd dates the schedule builds, as the contract is asked for them. */
@RunWith(RobolectricTestRunner.class)
public class SchedulePresenterTest {

    @Test
    public void monthsStartNowAndDaysRunFromTodayToTheMonthsEndAsYyyyMMdd() throws Exception {
        StubServer.start();
        BlockingQueue<Object> asked = new LinkedBlockingQueue<>();
        // The proxy records only the first argument of InventoriesRefresh, and every view call
        // returns null.
        HostMainContract.ViewSchedule view = (HostMainContract.ViewSchedule) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HostMainContract.ViewSchedule.class}, (proxy, method, args) -> {
                    if (method.getName().equals("InventoriesRefresh")) {
                        asked.add(args[0]);
                    }
                    return null;
                });
        SchedulePresenter presenter = new SchedulePresenter(view);

        String[] months = presenter.createDateTime();
        assertEquals(12, months.length);
        for (int i = 0; i < 12; i++) {
            assertEquals(YearMonth.now().plusMonths(i).toString(), months[i]);
        }

        LocalDate today = LocalDate.now();
        // The current month's list starts at today, not the 1st.
        presenter.getInventories(BigInteger.ONE, BigInteger.valueOf(11), months[0]);
        assertEquals(daysToMonthEnd(today), asked.poll(5, TimeUnit.SECONDS));
        presenter.getInventories(BigInteger.ONE, BigInteger.valueOf(11), months[1]);
        YearMonth next = YearMonth.now().plusMonths(1);
        // A later month's list starts at its first day.
        assertEquals(daysToMonthEnd(next.atDay(1)), asked.poll(5, TimeUnit.SECONDS));

        long midnight = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long later = today.plusDays(40).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The output keeps the input order, so the day 40 days on comes first.
        assertArrayEquals(new String[]{yyyyMMdd(today.plusDays(40)), yyyyMMdd(today)}, presenter.createEditTimes(Arrays.asList(later, midnight)));
        // An empty list yields null, not an empty array.
        assertNull(presenter.createEditTimes(Collections.<Long>emptyList()));
    }

    private static List<BigInteger> daysToMonthEnd(LocalDate from) {
        List<BigInteger> days = new ArrayList<>();
        // Adds days until the month changes, so from the 30th of a 31-day month it gives two
        // dates.
        for (LocalDate d = from; d.getMonth() == from.getMonth(); d = d.plusDays(1)) {
            days.add(new BigInteger(yyyyMMdd(d)));
        }
        return days;
    }

    private static String yyyyMMdd(LocalDate day) {
        return day.format(DateTimeFormatter.BASIC_ISO_DATE);
    }
}
