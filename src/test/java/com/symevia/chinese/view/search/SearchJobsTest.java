/*
 * Robolectric tests of the screens that Home and the result list share: the keyword suggestion
 * screen and the stars, price and sort filter. They check that a choice made on one screen reaches
 * the others. A city picked from the suggestions becomes the destination on both screens, and a
 * hotel picked there opens its detail page. Stars, price and sort show in Home's field, in the
 * list's badge and in the next search URL. The price test switches CoinManager to trio, and
 * backToYuan sets the currency name back to cny after every test.
 */
package com.symevia.chinese.view.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.CoinManager;
import com.symevia.chinese.manager.ExchangeRateManager;
import com.symevia.chinese.view.place.detail.RDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;

import static com.symevia.chinese.view.GuestSteps.asked;
import static com.symevia.chinese.view.GuestSteps.day;
import static com.symevia.chinese.view.GuestSteps.forgetEarlierScreens;
import static com.symevia.chinese.view.GuestSteps.rows;
import static com.symevia.chinese.view.GuestSteps.searchFromHome;
import static com.symevia.chinese.view.GuestSteps.slide;
import static com.symevia.chinese.view.GuestSteps.tapAndFollow;
import static com.symevia.chinese.view.GuestSteps.tapRow;
import static com.symevia.chinese.view.GuestSteps.text;
import static com.symevia.chinese.view.GuestSteps.typeKeyword;
import static com.symevia.chinese.view.GuestSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Before
    public void setUp() throws Exception {
        forgetEarlierScreens();
    }

    @After
    public void backToYuan() {
        CoinManager.getInstance().setCurrencyName("cny");
    }

    @Test
    public void aKeywordListsCitiesThenHotelsACitySetsTheDestinationAHotelOpensForTomorrow() {
        Activity main = AppDriver.start();
        Activity list = searchFromHome(main);
        // Each suggestion row carries its type. For 深圳 there is one city row and one hotel row, in
        // that order.
        Activity search = typeKeyword(list, R.id.search_content, "深圳");
        AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.sug_list_date);
        assertEquals(Arrays.asList("城市", "酒店"), rows(found, R.id.type_name));
        assertEquals(Arrays.asList("深圳", "深圳湾海景酒店"), rows(found, R.id.name));

        search = typeKeyword(list, R.id.search_content, "大理");
        // Tapping the city row closes the suggestion screen and sets 大理 both on Home and in the
        // list's search field. The list then reloads with 大理's hotels.
        tapRow((AdapterView<?>) search.findViewById(R.id.sug_list_date), 0);
        assertTrue(search.isFinishing());
        assertEquals("大理", text(main, R.id.going_to_content));
        assertEquals("大理", text(list, R.id.search_content));
        AdapterView<?> hotels = (AdapterView<?>) list.findViewById(R.id.result_list);
        AppDriver.waitFor(() -> rows(hotels, R.id.result_name).contains("洱海客栈"), 5000);

        search = typeKeyword(main, R.id.going_to_content, "深圳湾");
        // A hotel row opens RDetailActivity instead of setting a destination. The intent carries
        // the hotel id h1001 and a stay from day(1) to day(2), and the launched page loads that
        // hotel's name.
        tapRow((AdapterView<?>) search.findViewById(R.id.sug_list_date), 0);
        Intent hotel = asked(search);
        assertEquals(RDetailActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("h1001", hotel.getStringExtra(RDetailActivity.KEY_HOTEL_ID));
        assertEquals(day(1), hotel.getLongExtra(RDetailActivity.KEY_CHECK_IN, 0));
        assertEquals(day(2), hotel.getLongExtra(RDetailActivity.KEY_CHECK_OUT, 0));
        waitForText(AppDriver.launch(hotel), R.id.detail_name, "深圳湾海景酒店");
    }

    @Test
    public void starsPriceAndSortReachHomeAndTheListWhichReloads() {
        Activity main = AppDriver.start();
        waitForText(main, R.id.going_to_content, "深圳");
        Activity filter = tapAndFollow(main, R.id.stars_price_content);
        // Opened from Home, the filter screen hides its sort section; opened from the list, it
        // offers the price sort.
        assertEquals(View.GONE, filter.findViewById(R.id.sort_layout).getVisibility());
        filter.findViewById(R.id.star_four).performClick();
        filter.findViewById(R.id.star_five).performClick();
        // After this slide, the range reads from 500.00 CNY with no upper limit (不限). Home's field
        // then joins stars and price label with &.
        slide(filter, 0, 10);
        assertEquals("500.00 CNY - 不限", text(filter, R.id.price_range_seek));
        filter.findViewById(R.id.search_result).performClick();
        assertEquals("4,5&500.00 CNY - 不限", text(main, R.id.stars_price_content));

        Activity list = searchFromHome(main);
        AdapterView<?> hotels = (AdapterView<?>) list.findViewById(R.id.result_list);
        // The list opened from Home already applies stars 4,5 and the 500 minimum, which leaves
        // two hotels. The badge counts 2, for stars and price.
        assertEquals(Arrays.asList("深圳湾海景酒店", "福田商务酒店"), rows(hotels, R.id.result_name));
        assertEquals("2", text(list, R.id.search_number));

        // The sort screen opened from the list keeps the 500 price range. Low-to-high reverses the
        // two rows, and the sort raises the badge to 3.
        Activity sort = tapAndFollow(list, R.id.sort_filter_layout);
        assertEquals("500.00 CNY - 不限", text(sort, R.id.price_range_seek));
        sort.findViewById(R.id.price_low_to_high_check_box).performClick();
        sort.findViewById(R.id.search_result).performClick();
        AppDriver.waitFor(() -> rows(hotels, R.id.result_name).equals(Arrays.asList("福田商务酒店", "深圳湾海景酒店")), 5000);
        assertEquals("3", text(list, R.id.search_number));

        // The sort reaches Home too, whose own filter still opens.
        assertEquals("500.00 CNY - 不限", text(tapAndFollow(main, R.id.stars_price_content), R.id.price_range_seek));
        main.findViewById(R.id.search_btn).performClick();
        // Home's next request ends with the stars, minRate=500 (the label's yuan as a whole
        // number), the open maxRate and rankType=1 for the sort.
        assertTrue(asked(main).getStringExtra("key_search_url").endsWith("&hotelStar=4,5&minRate=500&maxRate=9000000&rankType=1"));
    }

    /** The price label in the display currency: 2 places for trio, always rounded up; the top is no limit. */
    @Test
    public void thePriceLabelConvertsYuanToTheDisplayCurrency() {
        Activity main = AppDriver.start();
        // The currency and rate are set after Home starts but before the filter opens, so the
        // filter's label is built with them.
        CoinManager.getInstance().setCurrencyName("trio");
        ExchangeRateManager.getInstance().setExChangeRateCNY_TOKEN(new BigDecimal("0.123456"));
        Activity filter = tapAndFollow(main, R.id.stars_price_content);
        slide(filter, 0, 2);
        // 12.35 matches 100 yuan: 100 × 0.123456 = 12.3456, rounded up to 12.35.
        assertEquals("12.35 TRIO - 不限", text(filter, R.id.price_range_seek));
        slide(filter, 20, 10);
        // 61.73 matches 500 yuan: 500 × 0.123456 = 61.728, rounded up to 61.73.
        assertEquals("12.35 TRIO - 61.73 TRIO", text(filter, R.id.price_range_seek));
        filter.findViewById(R.id.search_result).performClick();
        assertEquals("12.35 TRIO - 61.73 TRIO", text(main, R.id.stars_price_content));
    }
}
