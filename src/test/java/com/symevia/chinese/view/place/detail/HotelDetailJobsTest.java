/*
 * Robolectric tests for the hotel detail screen, reached by searching from home and opening the
 * first result through GuestSteps. They check the photo pager and viewer, the hotel text, room
 * prices, facilities and the coin grid. They also check how guest counts change which rooms show
 * and at what price, the booking-info-to-order handoff, screen recreation and the room card's
 * opening animation. The signed-in user is cleared before and after each test, because the booking
 * test depends on starting signed out. The rooms helper turns the room cards into strings, so
 * price changes can be compared as one list.
 */
package com.symevia.chinese.view.place.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.manager.mode.User;
import com.symevia.chinese.view.GuestSteps;
import com.symevia.chinese.view.login.LoginActivity;
import com.symevia.chinese.view.order.edit.OrderActivity;
import com.symevia.chinese.view.place.hoteldescription.HotelDescription;
import com.symevia.chinese.view.place.hoteldescription.HotelDescriptionActivity;
import com.symevia.chinese.view.place.hotelpolicies.HotelPolicies;
import com.symevia.chinese.view.place.hotelpolicies.HotelPoliciesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.symevia.chinese.view.GuestSteps.asked;
import static com.symevia.chinese.view.GuestSteps.currentPage;
import static com.symevia.chinese.view.GuestSteps.day;
import static com.symevia.chinese.view.GuestSteps.forgetEarlierScreens;
import static com.symevia.chinese.view.GuestSteps.openHotel;
import static com.symevia.chinese.view.GuestSteps.searchFromHome;
import static com.symevia.chinese.view.GuestSteps.tapAndFollow;
import static com.symevia.chinese.view.GuestSteps.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailJobsTest {

    @Before
    public void setUp() throws Exception {
        // Earlier tests' screens are forgotten and any user is cleared, so every test starts from
        // a fresh home screen and a signed-out state.
        forgetEarlierScreens();
        UserManager.getInstance().cleanUser();
    }

    @After
    public void signOut() {
        UserManager.getInstance().cleanUser();
    }

    @Test
    public void aHotelShowsPhotosWordsRoomsPoliciesFacilitiesAndCoins() throws Exception {
        Activity hotel = openHotel(searchFromHome(AppDriver.start()), 0);
        assertEquals("1/3", text(hotel, R.id.current_image_index));
        ViewPager photos = ((RollPagerView) hotel.findViewById(R.id.roll_view_pager)).getViewPager();
        // The pager index is zero-based while the label is one-based, so item 2 is shown as "3/3".
        // The viewer opened by tapping that page must start on the same item, 2.
        photos.setCurrentItem(2);
        assertEquals("3/3", text(hotel, R.id.current_image_index));
        currentPage(photos).performClick();
        Activity viewer = AppDriver.launch(asked(hotel));
        assertEquals("3/3", text(viewer, R.id.index_image));
        assertEquals(2, ((RollPagerView) viewer.findViewById(R.id.roll_view_pager)).getViewPager().getCurrentItem());

        assertEquals("深圳湾海景酒店", text(hotel, R.id.detail_name));
        assertEquals("深圳市南山区滨海大道8号", text(hotel, R.id.detail_address));
        assertEquals("4.7", text(hotel, R.id.result_grade));
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.star_5).getVisibility());
        assertEquals("1 晚", text(hotel, R.id.night_number));
        // Each entry is a room name followed by its products' prices, in card order, as built by
        // rooms below.
        assertEquals(Arrays.asList("海景大床房 ¥1408 ¥1188", "行政套房 ¥2948"), rooms(hotel));
        assertEquals("开业时间 2012", text(hotel, R.id.grand_opening));
        ViewGroup facilities = (ViewGroup) hotel.findViewById(R.id.facilities_tag_layout);
        assertEquals("免费WiFi", ((TextView) facilities.getChildAt(0)).getText().toString());
        // The tag layout holds five facility tags, then a sixth tag that shows how many more there
        // are.
        assertEquals("+7", ((TextView) facilities.getChildAt(5)).getText().toString());
        AdapterView<?> coins = (AdapterView<?>) hotel.findViewById(R.id.custom_grid);
        AppDriver.waitFor(() -> coins.getCount() > 0, 5000);
        assertEquals(6, coins.getCount());

        hotel.findViewById(R.id.hotel_description_more).performClick();
        HotelDescription about = (HotelDescription) asked(hotel).getSerializableExtra(HotelDescriptionActivity.KEY_HOTEL_DESCRIPTION);
        assertEquals("酒店面朝深圳湾，步行可达海滨公园。", about.getSummaryCn());
        hotel.findViewById(R.id.hotel_policies_layout).performClick();
        HotelPolicies rules = (HotelPolicies) asked(hotel).getSerializableExtra(HotelPoliciesActivity.KEY_HOTEL_POLICIES);
        assertEquals("14:00 不接受宠物；可加床，费用另计。", rules.getCheckIn() + " " + rules.getHotelPlicy());
    }

    /** Adults beyond two cost 30% more and need a big room, a child of 6 or over 15% more. */
    @Test
    public void theGuestsChangeTheRoomsAndTheirPrices() {
        Activity hotel = openHotel(searchFromHome(AppDriver.start()), 0);
        Activity guests = tapAndFollow(hotel, R.id.guests_per_room_layout);
        guests.findViewById(R.id.add_img).performClick();
        guests.findViewById(R.id.add_img).performClick();
        guests.findViewById(R.id.confirm).performClick();
        // Two adds take the adults to 3. From the third adult on, only the suite fits, so the
        // sea-view room's card must disappear and the suite's price must rise.
        AppDriver.waitFor(() -> rooms(hotel).equals(Arrays.asList("行政套房 ¥3752")), 5000);
        assertEquals("3", text(hotel, R.id.adults_number));

        guests = tapAndFollow(hotel, R.id.guests_per_room_layout);
        guests.findViewById(R.id.reduce_img).performClick();
        guests.findViewById(R.id.reduce_img).performClick();
        guests.findViewById(R.id.children_add_img).performClick();
        View child = ((ViewGroup) guests.findViewById(R.id.children_year_old_layout)).getChildAt(0);
        // The loop counts age from 1 to 5, tapping once per step, to raise the first child's age
        // to 6. By the rule in the Javadoc above, that age draws a child surcharge.
        for (int age = 1; age < 6; age++) {
            child.findViewById(R.id.add_chevron_img).performClick();
        }
        guests.findViewById(R.id.confirm).performClick();
        // With one adult and one child, the sea-view room returns, and both rooms are expected at
        // higher prices than in the first test.
        AppDriver.waitFor(() -> rooms(hotel).equals(Arrays.asList("海景大床房 ¥1600 ¥1350", "行政套房 ¥3350")), 5000);
        assertEquals("1", text(hotel, R.id.children_number));
    }

    @Test
    public void theBookingInformationIsTheTappedProductsAndItsButtonBooksIt() {
        Activity hotel = openHotel(searchFromHome(AppDriver.start()), 0);
        ViewGroup products = (ViewGroup) ((ViewGroup) hotel.findViewById(R.id.products_detail)).getChildAt(0).findViewById(R.id.product_content_layout);
        // Child 1 is the sea-view room's second product. The later order extras must carry that
        // product's id p1001012 and price 1188, not the first product's.
        products.getChildAt(1).findViewById(R.id.booking_info).performClick();
        Activity info = AppDriver.launch(asked(hotel));
        assertEquals("海景大床房", text(info, R.id.title));
        assertEquals("¥1188", text(info, R.id.price));
        assertEquals("税后价 ¥1080", text(info, R.id.after_price));
        assertEquals("不可取消", text(info, R.id.booking_info_des));

        // With no user, booking must open LoginActivity. Once any User is set, the same button
        // must open OrderActivity with the tapped product's ids, price and check-in day.
        info.findViewById(R.id.book_btn).performClick();
        assertEquals(LoginActivity.class.getName(), asked(info).getComponent().getClassName());
        UserManager.getInstance().setUser(new User());
        info.findViewById(R.id.book_btn).performClick();
        Intent order = asked(info);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("p1001012", order.getStringExtra(OrderActivity.KEY_HOTEL_PRODUCT_ID));
        assertEquals("r100101", order.getStringExtra(OrderActivity.KEY_ROOMTYPE_ID));
        assertEquals("1188", order.getStringExtra(OrderActivity.KEY_ROOMTYPE_PRICE));
        assertEquals(day(7), order.getLongExtra(OrderActivity.KEY_CHECK_IN, 0));
    }

    @Test
    public void aTurnedHotelKeepsOneScreenThatShowsIt() {
        StubServer.start();
        Intent hotel = new Intent(RuntimeEnvironment.getApplication(), RDetailActivity.class)
                .putExtra(RDetailActivity.KEY_HOTEL_ID, "h1001")
                .putExtra(RDetailActivity.KEY_CHECK_IN, day(7))
                .putExtra(RDetailActivity.KEY_CHECK_OUT, day(8));
        // After recreation, only one detail screen may remain, and it must still load and show the
        // hotel's name.
        Activity turned = AppDriver.recreated(hotel);
        assertEquals(1, AppDriver.screens(turned));
        GuestSteps.waitForText(turned, R.id.detail_name, "深圳湾海景酒店");
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aClosedRoomCardOpensToTheHeightOfItsProducts() {
        Activity hotel = openHotel(searchFromHome(AppDriver.start()), 0);
        View card = ((ViewGroup) hotel.findViewById(R.id.products_detail)).getChildAt(1);
        ViewGroup products = (ViewGroup) card.findViewById(R.id.product_content_layout);
        // A closed card has a product area of height 0. After the opening animation ends, the
        // height must equal one item height per product row.
        assertEquals(0, products.getLayoutParams().height);
        card.findViewById(R.id.room_title_layout).performClick();
        Animation opening = products.getAnimation();
        AppDriver.waitFor(opening::hasEnded, 5000);
        int item = hotel.getResources().getDimensionPixelSize(R.dimen.detail_product_room_item_totle_height);
        assertEquals(products.getChildCount() * item, products.getLayoutParams().height);
    }

    /** Each room card: its name, then its products' prices. */
    private static List<String> rooms(Activity hotel) {
        List<String> rooms = new ArrayList<>();
        ViewGroup cards = (ViewGroup) hotel.findViewById(R.id.products_detail);
        for (int i = 0; i < cards.getChildCount(); i++) {
            // The builder starts from the room name and appends each product's price after a
            // single space, giving entries like "海景大床房 ¥1408 ¥1188" that the tests compare whole.
            StringBuilder room = new StringBuilder(((TextView) cards.getChildAt(i).findViewById(R.id.room_name)).getText());
            ViewGroup products = (ViewGroup) cards.getChildAt(i).findViewById(R.id.product_content_layout);
            for (int p = 0; p < products.getChildCount(); p++) {
                room.append(' ').append(((TextView) products.getChildAt(p).findViewById(R.id.room_price)).getText());
            }
            rooms.add(room.toString());
        }
        return rooms;
    }
}
