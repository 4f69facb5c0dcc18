/*
 * Covers two sides of schedule editing. The first is the cell types GrideViewDateFragment assigns
 * from parallel lists of dates, room counts and already-selected times, and how taps and
 * clearSelectTime change them. The second is the save on the edit screen (release type 6), whose
 * ll_next click starts the wallet with a transfer URL. Its query carries the rp id, the edit
 * dates, an availability flag, the token ids and each row's total in wei. The fragment is hosted
 * in a bare FragmentActivity. The save query is read back from the intent the click starts.
 */
package com.symevia.chinese.host.view.houserelease;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.EditText;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.host.view.main.ScheduleSteps;
import com.symevia.chinese.view.GuestSteps;
import com.symevia.chinese.view.date.been.DateItemBeen;
import com.symevia.chinese.view.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.web3j.utils.Convert;

import java.math.BigInteger;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.symevia.chinese.host.view.main.ScheduleSteps.day;
import static com.symevia.chinese.host.view.main.ScheduleSteps.tapDay;
import static org.junit.Assert.assertEquals;

/** The calendar cells' states from rooms and selection, and the query the save hands to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleEditRulesTest {

    /**
     * Computed once per class load, so the fragment's month argument and the dates fed to it name
     * the same month.
     */
    private static final YearMonth NEXT = YearMonth.now().plusMonths(1);

    @Test
    public void cellsShowRoomsSoldOutOrSelectedAndGoBackToTheirStateWhenCleared() {
        GrideViewDateFragment page = GrideViewDateFragment.newInstance();
        Bundle args = new Bundle();
        // The month is passed as YearMonth.toString(), in "yyyy-MM" form.
        args.putString(GrideViewDateFragment.EVENT_TIME, NEXT.toString());
        args.putInt(GrideViewDateFragment.EVENT_TYPE, GrideViewDateFragment.EVENT_TYPE_SCHEDULE);
        page.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's view exist before the grid is looked up on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AdapterView<?> grid = (AdapterView<?>) page.getView().findViewById(R.id.custom_grid);

        // The three lists are parallel. Dates are yyyyMMdd numbers for days 1 to 3, room counts
        // are 3, 0 and 0, and the single selected time is local midnight of day 3 in epoch
        // milliseconds.
        page.refreshScheduleData(Arrays.asList(date(1), date(2), date(3)),
                Arrays.asList(BigInteger.valueOf(3), BigInteger.ZERO, BigInteger.ZERO),
                Collections.singletonList(NEXT.atDay(3).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        // Trace: day 1 has rooms, so 4. Day 2 has zero rooms, so 8. Day 3 has zero rooms but is in
        // the selected list, so 7. Day 4 is absent from the data and shows 4.
        assertEquals(Arrays.asList(4, 8, 7, 4), types(grid, "1", "2", "3", "4"));
        // Original types: 9 for the day with rooms, 8 for the zero-room days (the selected one
        // included), and 0 for the day with no data.
        assertEquals(Arrays.asList(9, 8, 8, 0), originals(grid, "1", "2", "3", "4"));

        // A tap toggles a cell between 4 and 7, and a second tap restores 4.
        tapDay(grid, "4");
        assertEquals(7, day(grid, "4").getDataType());
        tapDay(grid, "4");
        assertEquals(4, day(grid, "4").getDataType());
        // Days with zero rooms can still be selected: day 2 goes from 8 to 7 like day 1.
        tapDay(grid, "2");
        tapDay(grid, "1");
        assertEquals(Arrays.asList(7, 7, 7), types(grid, "1", "2", "3"));
        // Clearing brings days 2 and 3 back to 8, but day 1 goes to 4 rather than its original
        // type 9.
        page.clearSelectTime();
        assertEquals(Arrays.asList(4, 8, 8), types(grid, "1", "2", "3"));
    }

    @Test
    public void saveSendsTheDaysTheStateTheTokensAndTheWeiOfEachRowsTotal() {
        StubServer.start();
        // Release type 6 opens the edit screen for the two yyyyMMdd days, rp id "11" and vendor id
        // "1"; these reappear in the query.
        Activity edit = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), HouseReleaseActivity.class)
                .putExtra("key_release_type", 6)
                .putExtra("key_edit_times", new String[]{"20300105", "20300106"})
                .putExtra("key_edit_rp_id", "11")
                .putExtra("key_edit_vendor_id", "1"));
        ScheduleSteps.totals(edit);
        ((EditText) edit.findViewById(R.id.per_night_price)).setText("12.5");
        Map<String, String> totals = ScheduleSteps.totals(edit);
        // With a per-night price of 12.5 over the two days, the TRIO row's total is 250.0.
        assertEquals("250.0", totals.get("TRIO"));
        // The fixed part of the query: value 0, contract "roomnight", method updatePrices, the rp
        // id, and the comma-joined dates. The availability flag follows.
        String head = "value=0&contract=roomnight&method=updatePrices&args=11&args=20300105,20300106&args=";
        // While the screen's initial state is kept, the flag is 1, and the ids and wei lists
        // follow the rows in order.
        assertEquals(head + "1&args=" + ids(totals) + "&args=" + wei(totals), save(edit));
        // Worked: 250 ether times 10^18 gives 250000000000000000000 wei.
        assertEquals("250000000000000000000", wei(Collections.singletonMap("TRIO", totals.get("TRIO"))));

        // Ticking "not available" turns the flag to 0 and leaves the ids and totals unchanged.
        edit.findViewById(R.id.no_available_checbox).performClick();
        assertEquals(head + "0&args=" + ids(totals) + "&args=" + wei(totals), save(edit));

        ((EditText) edit.findViewById(R.id.per_night_price)).setText("");
        // With the price emptied, each of the three rows sends 0 wei. Ticking "available" brings
        // the flag back to 1.
        edit.findViewById(R.id.available_checbox).performClick();
        assertEquals(head + "1&args=" + ids(totals) + "&args=0,0,0", save(edit));
        // A price begun with its point counts as 0 until its digits follow.
        ((EditText) edit.findViewById(R.id.per_night_price)).setText(".");
        assertEquals(head + "1&args=" + ids(totals) + "&args=0,0,0", save(edit));
    }

    private static BigInteger date(int day) {
        // For example, day 5 of a January 2030 month becomes 20300105, in the same form as the
        // dates the fragment is fed.
        return new BigInteger(NEXT.atDay(day).format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    private static List<Integer> types(AdapterView<?> grid, String... days) {
        List<Integer> types = new ArrayList<>();
        for (String d : days) {
            types.add(day(grid, d).getDataType());
        }
        return types;
    }

    private static List<Integer> originals(AdapterView<?> grid, String... days) {
        List<Integer> types = new ArrayList<>();
        for (String d : days) {
            types.add(day(grid, d).getOriginalType());
        }
        return types;
    }

    /** The token ids of the rows, in row order: ether is 0, the chain's tokens as the chain stand-in seeds them. */
    private static String ids(Map<String, String> totals) {
        List<String> ids = new ArrayList<>();
        // Walks the same map as wei(), so the ids and wei lists pair up entry by entry. Each index
        // comes from the fixed list: ETH 0, TRIO 1, BTC 2, and a name missing from it would give
        // -1.
        for (String name : totals.keySet()) {
            ids.add(String.valueOf(Arrays.asList("ETH", "TRIO", "BTC").indexOf(name)));
        }
        return String.join(",", ids);
    }

    private static String wei(Map<String, String> totals) {
        List<String> wei = new ArrayList<>();
        for (String total : totals.values()) {
            // toWei scales the decimal total by 10^18, and toBigInteger drops anything finer than
            // one wei.
            wei.add(Convert.toWei(total, Convert.Unit.ETHER).toBigInteger().toString());
        }
        return String.join(",", wei);
    }

    private static String save(Activity edit) {
        // The click starts the wallet screen. GuestSteps.asked returns that intent, whose URL
        // extra holds the transfer link.
        edit.findViewById(R.id.ll_next).performClick();
        String url = GuestSteps.asked(edit).getStringExtra(WebViewActivity.KEY_WEB_VIEW_URL);
        // Keeps everything after the first '?'. If there is none, indexOf gives -1 and the whole
        // URL is returned.
        return url.substring(url.indexOf('?') + 1);
    }
}
