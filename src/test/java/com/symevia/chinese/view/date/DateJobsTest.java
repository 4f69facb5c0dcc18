/*
 * Robolectric tests that move the date picker from the home screen, then the hotel list, then a
 * hotel's detail, and check three things: each picker opens on the range last chosen, the chosen
 * range travels on to the next screen, and night counts and room prices follow it. Calendar cells
 * are given as epoch milliseconds, either through GuestSteps.day or through midnight() here. setUp
 * runs before each test so that no screen left by an earlier test is followed.
 */
package com.symevia.chinese.view.date;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.view.place.detail.RDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import static com.symevia.chinese.view.GuestSteps.day;
import static com.symevia.chinese.view.GuestSteps.forgetEarlierScreens;
import static com.symevia.chinese.view.GuestSteps.openHotel;
import static com.symevia.chinese.view.GuestSteps.searchFromHome;
import static com.symevia.chinese.view.GuestSteps.selectedDays;
import static com.symevia.chinese.view.GuestSteps.tapAndFollow;
import static com.symevia.chinese.view.GuestSteps.tapDay;
import static com.symevia.chinese.view.GuestSteps.text;
import static com.symevia.chinese.view.GuestSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that screens started by an earlier test are not taken as this
        // test's screens.
        forgetEarlierScreens();
    }

    @Test
    public void theCalendarOpensOnTheDatesInUseAndEachScreenTakesTheNewOnes() {
        Activity main = AppDriver.start();
        Activity dates = tapAndFollow(main, R.id.date_content);
        // On the first start the picker opens with days 7 and 8 selected, the range the home
        // screen had in use.
        assertEquals(Arrays.asList(day(7), day(8)), selectedDays(dates));
        // A single tap sets only check-in, so check-out reads "--". Confirming then only shows the
        // toast and leaves the picker open.
        tapDay(dates, day(10));
        assertEquals("--", text(dates, R.id.check_out_time));
        dates.findViewById(R.id.select_date).performClick();
        assertEquals("请选择入住和离店日期", ShadowToast.getTextOfLatestToast());
        assertFalse(dates.isFinishing());
        tapDay(dates, day(13));
        // Days 10 to 13 are three nights.
        assertEquals("3 晚", text(dates, R.id.result_totle));
        dates.findViewById(R.id.select_date).performClick();
        assertTrue(dates.isFinishing());
        assertTrue(text(main, R.id.date_content).endsWith("(3 晚)"));

        Activity list = searchFromHome(main);
        dates = tapAndFollow(list, R.id.date_select_layout);
        // The list's picker opens on 10 to 13, the range confirmed on the home screen.
        assertEquals(Arrays.asList(day(10), day(13)), selectedDays(dates));
        tapDay(dates, day(11));
        tapDay(dates, day(12));
        dates.findViewById(R.id.select_date).performClick();
        // Days 11 to 12 are one night, so the first room shows its one-night price.
        Activity hotel = openHotel(list, 0);
        assertEquals(day(11), hotel.getIntent().getLongExtra(RDetailActivity.KEY_CHECK_IN, 0));
        assertEquals("1 晚", text(hotel, R.id.night_number));
        assertEquals("¥1408", roomPrice(hotel));

        dates = tapAndFollow(hotel, R.id.date_select_layout);
        assertEquals(Arrays.asList(day(11), day(12)), selectedDays(dates));
        tapDay(dates, day(14));
        tapDay(dates, day(16));
        dates.findViewById(R.id.select_date).performClick();
        assertEquals("2 晚", text(hotel, R.id.night_number));
        // Days 14 to 16 are two nights, so the price doubles from 1408 to 2816. It is waited for
        // rather than read at once because it only changes after the new dates are applied.
        AppDriver.waitFor(() -> "¥2816".equals(roomPrice(hotel)), 5000);
    }

    /** Nights across a month's end; a blank cell before a month's first day is no day. */
    @Test
    public void nightsCountAcrossAMonthsEndAndBlankCellsDoNothing() {
        Activity main = AppDriver.start();
        // Steps to the first day of the month after next, then back one day. From 15 March this
        // goes to 1 May, then 30 April.
        LocalDate lastOfNextMonth = LocalDate.now().plusMonths(2).withDayOfMonth(1).minusDays(1);
        Activity dates = tapAndFollow(main, R.id.date_content);
        tapDay(dates, midnight(lastOfNextMonth));
        // A null day taps a blank cell before a month's first day. The selection must not change,
        // so the next tap ends the range.
        tapDay(dates, null);
        tapDay(dates, midnight(lastOfNextMonth.plusDays(2)));
        assertEquals("2 晚", text(dates, R.id.result_totle));
        dates.findViewById(R.id.select_date).performClick();
        assertTrue(text(main, R.id.date_content).endsWith("(2 晚)"));

        // The hotel reached from the list gets the same two-night range.
        waitForText(openHotel(searchFromHome(main), 0), R.id.night_number, "2 晚");
    }

    /**
     * Gives the start of the date in the default zone as epoch milliseconds, the form tapDay takes
     * for a cell.
     */
    private static long midnight(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Reads the price text of the first room row under products_detail.
     */
    private static String roomPrice(Activity hotel) {
        View room = ((ViewGroup) hotel.findViewById(R.id.products_detail)).getChildAt(0);
        return ((TextView) room.findViewById(R.id.room_price)).getText().toString();
    }
}
