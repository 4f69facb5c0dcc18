/*
 * Robolectric tests that drive the hotel result list through the app's own screens: Home's search
 * button, the keyword suggestion screen, the list with its paging and pull-to-refresh, the map web
 * page and the hotel page. Activities are started with AppDriver and linked by the GuestSteps
 * helpers. Where a test needs the next screen, it reads the intent a tap asked for and then
 * launches it. The exact Chinese names, prices and coordinates asserted hold only for the data the
 * app's requests return under test.
 */
package com.symevia.chinese.view.place.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.symevia.chinese.AppApplication;
import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.view.home.HomeFragment;
import com.symevia.chinese.view.web.WebViewActivity;
import com.valrodor.libary.storage.MemoryManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static com.symevia.chinese.view.GuestSteps.asked;
import static com.symevia.chinese.view.GuestSteps.day;
import static com.symevia.chinese.view.GuestSteps.forgetEarlierScreens;
import static com.symevia.chinese.view.GuestSteps.openHotel;
import static com.symevia.chinese.view.GuestSteps.rows;
import static com.symevia.chinese.view.GuestSteps.searchFromHome;
import static com.symevia.chinese.view.GuestSteps.tapAndFollow;
import static com.symevia.chinese.view.GuestSteps.tapRow;
import static com.symevia.chinese.view.GuestSteps.text;
import static com.symevia.chinese.view.GuestSteps.typeKeyword;
import static com.symevia.chinese.view.GuestSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultListJobsTest {

    @Before
    public void setUp() throws Exception {
        forgetEarlierScreens();
    }

    @Test
    public void homeWantsADestinationThenTheListShowsPagesAndRefreshes() throws Exception {
        // Stores a default city whose id and names are empty. The waitFor below polls for up to
        // 5000 ms until MemoryManager reads the same string back, so Home starts only once that
        // empty city is in place.
        String noCity = "{\"cityId\":\"\",\"cityName\":\"\",\"cityEnName\":\"\"}";
        MemoryManager.getInstance().postString(AppApplication.getAppContext(), MemoryManager.EXCUTE_POST, HomeFragment.KEY_HOE_DEFULT_CITY, noCity, 0L);
        AppDriver.waitFor(() -> noCity.equals(MemoryManager.getInstance().getString(AppApplication.getAppContext(), HomeFragment.KEY_HOE_DEFULT_CITY, "")), 5000);
        Activity main = AppDriver.start();
        // With no destination, the search button only shows the toast. getNextStartedActivity
        // being null shows that no screen was started.
        main.findViewById(R.id.search_btn).performClick();
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Typing 大理 into Home's destination field opens the suggestion screen. Tapping its first
        // row picks that city, so the next search goes ahead.
        Activity search = typeKeyword(main, R.id.going_to_content, "大理");
        tapRow((ListView) search.findViewById(R.id.sug_list_date), 0);
        Activity list = tapAndFollow(main, R.id.search_btn);
        ListView hotels = (ListView) list.findViewById(R.id.result_list);
        // The rows arrive after the request, so the wait polls until the first page's 10 rows are
        // there.
        AppDriver.waitFor(() -> rows(hotels, R.id.result_name).size() == 10, 5000);
        assertEquals("洱海客栈", rows(hotels, R.id.result_name).get(0));
        assertEquals("¥368", rows(hotels, R.id.result_price).get(0));

        // Scrolling past the last of the 10 rows makes the list load its next page. Here that page
        // adds one row, giving 11 rows with 洱源温泉酒店 at index 10.
        hotels.smoothScrollToPosition(10);
        AppDriver.waitFor(() -> rows(hotels, R.id.result_name).size() == 11, 5000);
        assertEquals("洱源温泉酒店", rows(hotels, R.id.result_name).get(10));
        // A pull ends in the frame's own handler; its scroll animation would never end on the paused test clock.
        PtrFrameLayout frame = (PtrFrameLayout) list.findViewById(R.id.load_view_ptr_frame);
        // mPtrHandler is private in PtrFrameLayout, so it is read by reflection. Calling its
        // onRefreshBegin runs the list's refresh just as a finished pull would.
        Field pulled = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        pulled.setAccessible(true);
        ((PtrHandler) pulled.get(frame)).onRefreshBegin(frame);
        // A refresh reloads from the first page, so the count drops back from 11 to 10.
        AppDriver.waitFor(() -> rows(hotels, R.id.result_name).size() == 10, 5000);
    }

    @Test
    public void theMapOfTheListOrOfOneHotelShowsTheirPoints() throws Exception {
        // The map icon asks for a WebViewActivity whose URL ends in the list's points as a JSON
        // array. Three hotels give three points, each with a longitude, a latitude and a price
        // text.
        Activity list = searchFromHome(AppDriver.start());
        list.findViewById(R.id.img_map).performClick();
        JSONArray points = mapPoints(asked(list), "http://www.hotelmap.example/list?remap=N&onlyMap=Y&mapPoints=");
        assertEquals(3, points.length());
        assertEquals("{\"longitude\":\"113.9520\",\"latitude\":\"22.5153\",\"text\":\"¥1080\"}", points.get(0).toString());
        assertEquals("¥238", points.getJSONObject(2).getString("text"));

        // openHotel(list, 1) opens the second row's hotel. Its location icon asks for a map
        // holding only that hotel's point, under another URL prefix.
        Activity hotel = openHotel(list, 1);
        hotel.findViewById(R.id.location_img).performClick();
        points = mapPoints(asked(hotel), "http://www.hotels.example/list?remap=N&onlyMap=Y&mapPoints=");
        assertEquals("[{\"longitude\":\"114.0550\",\"latitude\":\"22.5410\",\"text\":\"¥688\"}]", points.toString());
    }

    /** The request Home hands the list and what the list makes of it; the badge counts the filters set. */
    @Test
    public void theSearchRequestCarriesDestinationDaysAndFilters() {
        Activity main = AppDriver.start();
        // Home must show 深圳 before the search, so the URL carries that city's regionId, 440300.
        waitForText(main, R.id.going_to_content, "深圳");
        main.findViewById(R.id.search_btn).performClick();
        Intent plain = asked(main);
        // With no filter set, the URL fragment carries only region and dates, and the list hides
        // its filter-count badge.
        assertEquals("&regionId=440300&checkInDate=" + day(7) + "&checkOutDate=" + day(8), plain.getStringExtra(RListActivity.KEY_SEARCH_URL));
        Activity list = AppDriver.launch(plain);
        assertEquals(View.GONE, list.findViewById(R.id.search_number).getVisibility());

        Activity filter = tapAndFollow(main, R.id.stars_price_content);
        filter.findViewById(R.id.star_five).performClick();
        filter.findViewById(R.id.star_two).performClick();
        filter.findViewById(R.id.search_result).performClick();
        main.findViewById(R.id.search_btn).performClick();
        Intent starred = asked(main);
        // Stars tapped as five then two come out sorted as 2,5. The untouched price slider still
        // adds minRate=0 and maxRate=9000000.
        assertEquals(plain.getStringExtra(RListActivity.KEY_SEARCH_URL) + "&hotelStar=2,5&minRate=0&maxRate=9000000",
                starred.getStringExtra(RListActivity.KEY_SEARCH_URL));
        list = AppDriver.launch(starred);
        // The badge reads 1 for the stars alone; the untouched price range adds nothing to it.
        assertEquals("1", text(list, R.id.search_number));
        ListView hotels = (ListView) list.findViewById(R.id.result_list);
        // Only two hotels match 2 or 5 stars in this data.
        AppDriver.waitFor(() -> rows(hotels, R.id.result_name).equals(Arrays.asList("深圳湾海景酒店", "华强北快捷酒店")), 5000);
        // The hotel page gets the search's check-in day as a long extra, key_check_in.
        assertEquals(day(7), openHotel(list, 1).getIntent().getLongExtra("key_check_in", 0));
    }

    /**
     * Fails unless the intent targets WebViewActivity and its URL starts with prefix, then parses
     * the rest of the URL as the JSON array of points. A URL shorter than prefix makes substring
     * throw, which also fails the test.
     */
    private static JSONArray mapPoints(Intent map, String prefix) throws Exception {
        assertEquals(WebViewActivity.class.getName(), map.getComponent().getClassName());
        String url = map.getStringExtra(WebViewActivity.KEY_WEB_VIEW_URL);
        assertEquals(prefix, url.substring(0, prefix.length()));
        return new JSONArray(url.substring(prefix.length()));
    }
}
