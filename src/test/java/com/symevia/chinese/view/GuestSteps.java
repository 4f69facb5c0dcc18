package com.symevia.chinese.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.view.date.been.DateBeen;
import com.symevia.chinese.view.date.been.DateItemBeen;
import com.symevia.chinese.widget.CustomGridView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/** What a guest does on the screens: tap, read, pick a row or a calendar day. */
public final class GuestSteps {

    private GuestSteps() {
    }

    /** Screens of earlier tests are never destroyed; their fragments would still take this test's events. */
    public static void forgetEarlierScreens() throws Exception {
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** The intent `from` asks to start, without starting it. */
    public static Intent asked(Activity from) {
        final Intent[] started = new Intent[1];
        AppDriver.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 5000);
        return started[0];
    }

    public static Activity tapAndFollow(Activity on, int id) {
        on.findViewById(id).performClick();
        return AppDriver.launch(asked(on));
    }

    public static String text(Activity on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }

    public static void waitForText(Activity on, int id, String expected) {
        AppDriver.waitFor(() -> expected.equals(text(on, id)), 5000);
    }

    public static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Taps a day of the calendar (null: a blank cell before a month's first day), building the month's row as the list would. */
    public static void tapDay(Activity dates, Long dayMillis) {
        AdapterView<?> months = (AdapterView<?>) dates.findViewById(R.id.list_date);
        for (int m = 0; m < months.getCount(); m++) {
            View row = months.getAdapter().getView(m, null, (ViewGroup) months);
            CustomGridView grid = (CustomGridView) row.findViewById(R.id.custom_grid);
            for (int d = 0; d < grid.getCount(); d++) {
                DateItemBeen day = (DateItemBeen) grid.getAdapter().getItem(d);
                if (Objects.equals(day.getMillesData(), dayMillis)) {
                    tapRow(grid, d);
                    return;
                }
            }
        }
        throw new AssertionError("no such day in the calendar");
    }

    /** Local midnight of today + n days, as the screens hand dates on. */
    public static long day(int n) {
        return LocalDate.now().plusDays(n).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The text of view id in each row of a list, rows without it (a footer) left out. */
    public static List<String> rows(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = (TextView) list.getAdapter().getView(i, null, (ViewGroup) list).findViewById(id);
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** Opens the destination search from view id, types the keyword and waits for the suggestions. */
    public static Activity typeKeyword(Activity from, int id, String keyword) {
        Activity search = tapAndFollow(from, id);
        ((EditText) search.findViewById(R.id.going_edit_content)).setText(keyword);
        AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.sug_list_date);
        AppDriver.waitFor(() -> found.getAdapter().getCount() > 0, 5000);
        return search;
    }

    /** The check-in and check-out days the calendar shows selected. */
    public static List<Long> selectedDays(Activity dates) {
        List<Long> days = new ArrayList<>();
        AdapterView<?> months = (AdapterView<?>) dates.findViewById(R.id.list_date);
        for (int m = 0; m < months.getCount(); m++) {
            for (DateItemBeen d : ((DateBeen) months.getAdapter().getItem(m)).getItems()) {
                if (d.getDataType() == DateItemBeen.DATA_TYPE_START || d.getDataType() == DateItemBeen.DATA_TYPE_END) {
                    days.add(d.getMillesData());
                }
            }
        }
        return days;
    }

    /** Drags a thumb of the price bar (ticks 0..20 of 50 CNY) from one tick to another. */
    public static void slide(Activity filter, int fromTick, int toTick) {
        View bar = ((ViewGroup) filter.findViewById(R.id.seek_layout)).getChildAt(0);
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        float step = (bar.getWidth() - 2 * r) / 20f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r + step * fromTick, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r + step * toTick, bar.getHeight() / 2f, 0));
    }

    /** The page a pager shows. */
    public static View currentPage(ViewPager pager) throws Exception {
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ((int) position.get(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Searches from Home and waits for the results list's first rows. */
    public static Activity searchFromHome(Activity main) {
        AppDriver.waitFor(() -> text(main, R.id.going_to_content).length() > 0, 5000);
        Activity list = tapAndFollow(main, R.id.search_btn);
        AdapterView<?> hotels = (AdapterView<?>) list.findViewById(R.id.result_list);
        AppDriver.waitFor(() -> !rows(hotels, R.id.result_name).isEmpty(), 5000);
        return list;
    }

    /** Taps a row of the results list and waits for the hotel's rooms. */
    public static Activity openHotel(Activity list, int row) {
        tapRow((AdapterView<?>) list.findViewById(R.id.result_list), row);
        Activity hotel = AppDriver.launch(asked(list));
        ViewGroup rooms = (ViewGroup) hotel.findViewById(R.id.products_detail);
        AppDriver.waitFor(() -> rooms.getChildCount() > 0, 5000);
        return hotel;
    }
}
