/*
 * Robolectric tests of booking, paying and managing orders. They go from a hotel room through the
 * booking form to the cashier, pay with BCPay's test flag and the billing webhook, and cover the
 * Bookings tab's sign-in prompt, paging, refresh, cancel and delete, and the order detail, cost
 * and booking screens. Guest creates the account and orders on the stub server before the app
 * starts, so screens load them from there. The list helpers read the Bookings tab's result_list,
 * and answeredSince reads StubServer.ANSWERED to check which requests were made. unpaid runs after
 * each test and resets the static BCPay flag so that no test inherits a paid state.
 */
package com.symevia.chinese.view.order;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.GuestSteps;
import com.symevia.chinese.view.login.LoginActivity;
import com.symevia.chinese.view.order.cost.CostDetailActivity;
import com.symevia.chinese.view.order.detail.BookingDetailActivity;
import com.symevia.chinese.view.order.edit.OrderActivity;
import com.symevia.chinese.view.order.pay.cashier.CashierActivity;
import com.symevia.chinese.view.order.pay.detail.OrderPayDetailActivity;
import com.symevia.chinese.view.order.pay.success.PaySuccessActivity;
import com.symevia.chinese.view.place.bookinformation.BookInformationActivity;
import com.symevia.chinese.view.place.detail.RDetailActivity;
import com.symevia.chinese.view.place.list.RListActivity;
import com.symevia.chinese.widget.EtCustomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.beecloud.BCPay;
import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @After
    public void unpaid() {
        // The flag is static, so without this reset a paid state would carry into the next test.
        BCPay.testPaid = false;
    }

    @Test
    public void bookFromTheBookingInformation() {
        // Signs in before the app starts so that booking needs no login screen.
        Guest guest = Guest.signIn();
        Activity list = GuestSteps.searchFromHome(AppDriver.start());
        assertTrue(list instanceof RListActivity);
        Activity hotel = GuestSteps.openHotel(list, 0);
        assertTrue(hotel instanceof RDetailActivity);
        ViewGroup rooms = (ViewGroup) hotel.findViewById(R.id.products_detail);
        rooms.getChildAt(0).findViewById(R.id.booking_info).performClick();
        // Waits up to 5 seconds for the screen the click started.
        Activity info = AppDriver.next(hotel, 5000);
        assertTrue(info instanceof BookInformationActivity);
        info.findViewById(R.id.book_btn).performClick();
        Activity form = AppDriver.next(info, 5000);
        assertTrue(form instanceof OrderActivity);
        // The price is waited for because the form fills it in after its own request.
        AppDriver.waitFor(() -> text(form, R.id.order_pay_price).length() > 0, 5000);
        assertEquals("¥1408", text(form, R.id.order_pay_price));

        View room = ((ViewGroup) form.findViewById(R.id.guest_info_layout)).getChildAt(0);
        // The form is checked field by field in this order: guest name, email, then phone format.
        // Each refusal shows one toast.
        form.findViewById(R.id.order_next).performClick();
        assertEquals(form.getString(R.string.edit_guest_name), ShadowToast.getTextOfLatestToast());
        ((EditText) room.findViewById(R.id.guest_sure_name_edit)).setText("Li");
        ((EditText) room.findViewById(R.id.guest_given_name_edit)).setText("Lei");
        form.findViewById(R.id.order_next).performClick();
        assertEquals(form.getString(R.string.edit_guest_email), ShadowToast.getTextOfLatestToast());
        ((EditText) room.findViewById(R.id.guest_email_edit)).setText("li.lei@example.com");
        ((EditText) room.findViewById(R.id.guest_phone_edit)).setText("123");
        form.findViewById(R.id.order_next).performClick();
        assertEquals(form.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        ((EditText) room.findViewById(R.id.guest_phone_edit)).setText("13800138000");
        form.findViewById(R.id.order_next).performClick();

        Activity cashier = AppDriver.next(form, 5000);
        assertTrue(cashier instanceof CashierActivity);
        AppDriver.waitFor(() -> text(cashier, R.id.total_price).length() > 0, 5000);
        assertEquals("深圳湾海景酒店", text(cashier, R.id.hotel_name));
        assertEquals("¥1408", text(cashier, R.id.total_price));
        // The given name is the first name, the surname the last.
        assertEquals("Lei Li", guest.travelers(cashier.getIntent().getStringExtra(CashierActivity.KEY_ORDER_ID)).get(0).getAsString());
    }

    @Test
    public void payAnswersUnpaidThenPaidLeadsToTheOrdersDetail() {
        Guest guest = Guest.signIn();
        // Creates one night, one room, seven days ahead, for the product that costs 1408 a night.
        String orderId = guest.order("r100101", "p1001011", 7, 1, 1);
        Activity main = bookingsTab();
        row(main, 0).findViewById(R.id.pay_btn).performClick();
        // Built through an ActivityController so that the test can pause and resume the cashier.
        ActivityController<CashierActivity> c = Robolectric.buildActivity(CashierActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity cashier = c.get();
        ViewGroup channels = (ViewGroup) cashier.findViewById(R.id.pay_metod_layout);
        // The cashier is ready once both payment channels are listed.
        AppDriver.waitFor(() -> channels.getChildCount() == 2, 5000);
        assertEquals("¥1408", text(cashier, R.id.total_price));

        cashier.findViewById(R.id.pay_now).performClick();
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // With testPaid false, paying fails and shows the pay_fail toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(cashier.getString(R.string.pay_fail)));
        // Back from the payment the cashier reloads the order; its answer still reads unpaid.
        Fragment screen = ((FragmentActivity) cashier).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // refreshOrderInfoIndex is private, so it is read by reflection. Its growth after pause
        // and resume shows the reload was answered.
        int answers = ReflectionHelpers.getField(screen, "refreshOrderInfoIndex");
        c.pause().resume();
        AppDriver.waitFor(() -> (int) ReflectionHelpers.getField(screen, "refreshOrderInfoIndex") > answers, 5000);
        // The order still reads unpaid, so no further screen is started.
        assertNull(shadowOf(cashier).getNextStartedActivity());

        BCPay.testPaid = true;
        // Clears toasts so that the null check after payment sees only toasts from the paid run.
        ShadowToast.reset();
        // The log size now marks where this payment's requests start.
        int asked = StubServer.ANSWERED.size();
        cashier.findViewById(R.id.pay_now).performClick();
        AppDriver.waitFor(() -> !answeredSince(asked, "GET /orderservice/tripio/payments/beecloud/billno?").isEmpty(), 5000);
        // The bill number has been requested, so the paid notice can now be sent as the billing
        // service would send it.
        guest.billingNotifiesPaid(orderId);
        // Resuming reloads the order, which now reads paid and leads to PaySuccessActivity.
        c.pause().resume();
        Activity success = AppDriver.next(cashier, 5000);
        assertTrue(success instanceof PaySuccessActivity);
        // The bill's paid answer, handled before the order's reload that led here, told of no failure.
        assertNull(ShadowToast.getTextOfLatestToast());
        success.findViewById(R.id.goto_order_detail).performClick();
        Activity detail = AppDriver.next(success, 5000);
        AppDriver.waitFor(() -> text(detail, R.id.order_id).length() > 0, 5000);
        assertEquals(orderId, text(detail, R.id.order_id));
        // A paid order waits for confirmation.
        assertEquals(detail.getString(R.string.wait_confirm), text(detail, R.id.order_state_name));
    }

    @Test
    public void bookingsAskToSignInThenListRefreshAndLoadMore() throws Exception {
        // Signed out, the Bookings tab shows its login layout, and sign_in starts LoginActivity.
        UserManager.getInstance().cleanUser();
        Activity main = AppDriver.start();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_booking);
        assertTrue(main.findViewById(R.id.no_login_layout).isShown());
        main.findViewById(R.id.sign_in).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Guest guest = Guest.signIn();
        for (int i = 0; i < 12; i++) {
            // Twelve orders check in 7 to 18 days ahead. The last one made is listed first, so row
            // 0 shows day 18.
            guest.order("r100101", "p1001011", 7 + i, 1, 1);
        }
        // An account event of type 1 makes the tab reload its list.
        EventBus.getDefault().post(loggedIn());
        ListView list = (ListView) main.findViewById(R.id.result_list);
        // The first page holds 10 orders.
        AppDriver.waitFor(() -> count(main) == 10, 5000);
        View first = row(main, 0);
        assertEquals(main.getString(R.string.wait_pay), text(first, R.id.order_state));
        assertEquals("¥ 1408", text(first, R.id.order_price));
        assertTrue(text(first, R.id.local_time_des).contains(LocalDate.now().plusDays(18).getDayOfMonth() + "日"));

        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Reports rows 9 and 10 visible out of 11, so the last row is on screen. Going idle then
        // loads the next page, up to 12.
        scroll.onScroll(list, 9, 2, 11);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppDriver.waitFor(() -> count(main) == 12, 5000);
        // Twelve distinct ids show that the two pages did not overlap.
        assertEquals(12, orderIds(main, 12).size());

        String newest = guest.order("r100101", "p1001011", 30, 1, 1);
        EventBus.getDefault().post(loggedIn());
        // After the reload the list is back to the first 10 rows, with the newest order on top.
        AppDriver.waitFor(() -> count(main) == 10 && text(row(main, 0), R.id.order_id).equals(newest), 5000);

        guest.cancel(newest);
        EventBus.getDefault().post(loggedIn());
        // Once the order is cancelled its row offers delete.
        AppDriver.waitFor(() -> row(main, 0).findViewById(R.id.delete_btn).getVisibility() == View.VISIBLE, 5000);
        row(main, 0).findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppDriver.waitFor(() -> !text(row(main, 0), R.id.order_id).equals(newest), 5000);
        // Thirteen orders minus the deleted one leaves 12. Scrolling to the end of the 10 loaded
        // rows fetches the last two.
        scroll.onScroll(list, 8, 2, 10);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppDriver.waitFor(() -> count(main) == 12, 5000);
        Set<String> ids = orderIds(main, 12);
        assertEquals(12, ids.size());
        // The deleted order is in neither page.
        assertFalse(ids.contains(newest));

        // A start with more than ten orders: its first load and the reload after the user refresh both ask for the first page.
        GuestSteps.forgetEarlierScreens();
        int before = StubServer.ANSWERED.size();
        Activity again = AppDriver.start();
        AppDriver.waitFor(() -> answeredSince(before, "GET /orderservice/hotel/orderList?").size() == 2, 5000);
        // The first load and the reload after the sign-in event both ask for offset 0, limit 10.
        assertEquals(Arrays.asList("offset=0&limit=10", "offset=0&limit=10"), answeredSince(before, "GET /orderservice/hotel/orderList?"));
        AppDriver.waitFor(() -> count(again) == 10, 5000);
    }

    /** What follows `request` in each request so begun that the server has answered since the first `before` ones. */
    private static List<String> answeredSince(int before, String request) {
        // Copies under the list's lock, since the stub server appends to ANSWERED while the test
        // reads it. For example, with the prefix "GET /orderservice/hotel/orderList?" the entry
        // "GET /orderservice/hotel/orderList?offset=0&limit=10" adds "offset=0&limit=10".
        List<String> answered = new ArrayList<>();
        synchronized (StubServer.ANSWERED) {
            for (String each : StubServer.ANSWERED.subList(before, StubServer.ANSWERED.size())) {
                if (each.startsWith(request)) {
                    answered.add(each.substring(request.length()));
                }
            }
        }
        return answered;
    }

    @Test
    public void orderDetailShowsItsStateDatesTotalAndPolicy() {
        String orderId = Guest.signIn().order("r100101", "p1001011", 7, 1, 1);
        Activity detail = detail(bookingsTab(), 0);
        assertEquals(orderId, text(detail, R.id.order_id));
        // An unpaid order shows wait_pay in the accent colour with the time icon.
        assertEquals(detail.getString(R.string.wait_pay), text(detail, R.id.order_state_name));
        assertEquals(detail.getResources().getColor(R.color.colorAccent),
                ((TextView) detail.findViewById(R.id.order_state_name)).getCurrentTextColor());
        assertEquals(R.mipmap.time, shadowOf(detail.findViewById(R.id.state_img).getBackground()).getCreatedFromResId());
        // The check-in date appears as its day of the month followed by 日.
        assertTrue(text(detail, R.id.local_time_des).contains(LocalDate.now().plusDays(7).getDayOfMonth() + "日"));
        assertEquals("¥ 1408", text(detail, R.id.other_info_price));
        assertTrue(text(detail, R.id.cancel_policy_txt).contains("前可免费取消"));
        assertTrue(detail.findViewById(R.id.pay_btn).isShown());
        detail.findViewById(R.id.totle_price_layout).performClick();
        assertEquals(CostDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Recreating the detail, as a rotation does, still leaves one screen.
        assertEquals(1, AppDriver.screens(AppDriver.recreated(detail.getIntent())));
    }

    @Test
    public void cancelFromTheListAtOnceAndFromTheDetailAfterTheFine() {
        Guest guest = Guest.signIn();
        // Two orders, 1 day and 7 days ahead. The later-made 7-day order is row 0 and the 1-day
        // order is row 1.
        guest.order("r100102", "p1001021", 1, 1, 1);
        guest.order("r100101", "p1001011", 7, 1, 1);
        Activity main = bookingsTab();
        row(main, 0).findViewById(R.id.cancel_btn).performClick();
        // Row 0 is cancelled at once, with no fine dialog.
        AppDriver.waitFor(() -> text(row(main, 0), R.id.order_state).equals(main.getString(R.string.cancel_over)), 5000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof EtCustomDialog);

        Activity detail = detail(main, 1);
        detail.findViewById(R.id.cancel_btn).performClick();
        // Cancelling the 1-day order from its detail first shows an EtCustomDialog with the fine.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtCustomDialog, 5000);
        Dialog fine = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) fine.findViewById(R.id.txt_dialog_content)).getText().toString().contains(" 1474.00 CNY "));
        fine.findViewById(R.id.btn_ok).performClick();
        // Confirming the fine cancels the order, closes the detail and updates row 1 in the list.
        AppDriver.waitFor(() -> detail.isFinishing(), 5000);
        assertEquals(main.getString(R.string.cancel_over), text(row(main, 1), R.id.order_state));
    }

    @Test
    public void deleteACancelledOrderAfterItsConfirm() {
        Guest guest = Guest.signIn();
        guest.cancel(guest.order("r100101", "p1001011", 7, 1, 1));
        Activity main = bookingsTab();
        // A cancelled order shows delete in the list right away.
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.delete_btn).getVisibility());
        row(main, 0).findViewById(R.id.delete_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.delete_content), ((TextView) confirm.findViewById(R.id.txt_dialog_content)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        // The only order is deleted, so the list empties.
        AppDriver.waitFor(() -> count(main) == 0, 5000);
    }

    @Test
    public void costBreakdownOfAnOrder() {
        // Two nights, two rooms: four room-nights of the product that costs 1408 for one.
        Guest.signIn().order("r100101", "p1001011", 7, 2, 2);
        Activity detail = detail(bookingsTab(), 0);
        detail.findViewById(R.id.totle_price_layout).performClick();
        Activity cost = AppDriver.next(detail, 5000);
        assertEquals("2 晚 2 间", text(cost, R.id.night_room_number));
        assertEquals("¥5120", text(cost, R.id.night_room_price));
        assertEquals("¥512", text(cost, R.id.taxes_fees_price));
        assertEquals("¥0", text(cost, R.id.add_people_price));
        // 5120 plus 512 plus 0 is 5632, four times 1408.
        assertEquals("¥5632", text(cost, R.id.total_price));
    }

    @Test
    public void bookingDetailFromTheOrdersDates() {
        Guest.signIn().order("r100101", "p1001011", 7, 2, 2);
        Activity detail = detail(bookingsTab(), 0);
        detail.findViewById(R.id.local_time_des).performClick();
        Activity booking = AppDriver.next(detail, 5000);
        assertTrue(booking instanceof BookingDetailActivity);
        assertEquals("2 晚", text(booking, R.id.night_number));
        assertEquals(LocalDate.now().plusDays(7).toString(), text(booking, R.id.check_in_des));
        assertEquals(LocalDate.now().plusDays(9).toString(), text(booking, R.id.check_out_des));
        // The target date line shows today's date.
        assertEquals(LocalDate.now().toString(), text(booking, R.id.target_date_txt));
        // From "间1" onward the screen shows room 1 with the contact phone and email, then room 2
        // with only its traveler's name.
        List<String> texts = AppDriver.visibleTexts(booking);
        assertEquals(Arrays.asList("间1", "Li Lei1", "手机号1", "8613800138000", "邮箱1", "li.lei@example.com", "间2", "Li Lei2"),
                texts.subList(texts.indexOf("间1"), texts.size()));
    }

    /**
     * Opens the Bookings tab and waits until the list has at least one row.
     */
    private static Activity bookingsTab() {
        Activity main = AppDriver.start();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_booking);
        AppDriver.waitFor(() -> count(main) > 0, 5000);
        return main;
    }

    private static Activity detail(Activity main, int position) {
        ((ListView) main.findViewById(R.id.result_list)).performItemClick(null, position, position);
        Activity detail = AppDriver.next(main, 5000);
        assertTrue(detail instanceof OrderPayDetailActivity);
        AppDriver.waitFor(() -> text(detail, R.id.order_id).length() > 0, 5000);
        return detail;
    }

    private static int count(Activity main) {
        // The list's adapter wraps another with header or footer views, so rows are counted on the
        // wrapped adapter.
        return ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.result_list)).getAdapter()).getWrappedAdapter().getCount();
    }

    /** The order ids of the list's first rows. */
    private static Set<String> orderIds(Activity main, int rows) {
        Set<String> ids = new HashSet<>();
        // Reads the first rows' ids into a set, so a duplicate makes the set smaller than rows.
        for (int i = 0; i < rows; i++) {
            ids.add(text(row(main, i), R.id.order_id));
        }
        return ids;
    }

    private static View row(Activity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.result_list);
        // Builds a fresh view for the position from the adapter, so rows beyond the screen can be
        // read too.
        return list.getAdapter().getView(position, null, list);
    }

    private static AccountEvent loggedIn() {
        AccountEvent event = new AccountEvent();
        // Type 1 is the event value that the Bookings tab takes as a sign-in and answers by
        // reloading.
        event.setType(1);
        return event;
    }

    private static String text(Activity activity, int id) {
        // Reads the text of a TextView found in the activity by id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        // Reads the text of a TextView found inside a list row by id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
