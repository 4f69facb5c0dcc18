/*
 * Robolectric tests for how orders are cancelled and priced. Each test signs a guest in through
 * Guest, starts the app through AppDriver, then drives the order list, the pay detail screen or
 * the order form. They assert what each screen shows: the cancel-fine reminder, the order state,
 * the toast, price totals, guest counts and cancel terms. The private helpers build the form's
 * launch intent, find fragments and list rows by order id, and read TextView text so the tests can
 * compare plain strings.
 */
package com.symevia.chinese.view.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.order.edit.OrderActivity;
import com.symevia.chinese.view.order.pay.detail.OrderPayDetailActivity;
import com.symevia.chinese.view.order.pay.detail.OrderPayDetailFragment;
import com.symevia.chinese.view.order.pay.list.OrderListFragment;
import com.symevia.chinese.widget.EtCustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Test
    public void theListAsksFirstForAFineInTheOrdersCurrency() {
        // The order args are room type r100101, product p1001011 and three ints; orderForm below
        // uses the same room type and product with a check-in seven days ahead.
        String orderId = Guest.signIn().order("r100101", "p1001011", 7, 1, 1);
        Activity main = AppDriver.start();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_booking);
        ListView list = (ListView) main.findViewById(R.id.result_list);
        // The list loads asynchronously, so the test waits until a row with this order id is shown
        // before it calls into the fragment.
        AppDriver.waitFor(() -> state(list, orderId) != null, 5000);

        // The test expects a fine of 1474 at rate 0.1384567 to be shown as 1474 × 0.1384567 =
        // 204.0851758, rounded to six places as 204.085176, with the currency code upper-cased
        // from "usd" to "USD".
        fragment(main, OrderListFragment.class).cancelConditions(orderId, new BigDecimal("1474"), "0.1384567", "usd");
        assertEquals(reminder(main, "204.085176 USD"), dialogText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the dialog's cancel button has to close the dialog and leave the order unpaid,
        // so the row's state must still be wait_pay afterwards.
        dialog.findViewById(R.id.btn_cancel).performClick();
        AppDriver.waitFor(() -> !dialog.isShowing(), 5000);
        assertEquals(main.getString(R.string.wait_pay), state(list, orderId));
    }

    @Test
    public void theDetailCancelsWithoutAFineAtOnce() {
        String orderId = Guest.signIn().order("r100101", "p1001011", 7, 1, 1);
        AppDriver.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayDetailActivity.class);
        intent.putExtra(OrderPayDetailActivity.KEY_ORDER_ID, orderId);
        Activity detail = AppDriver.launch(intent);
        // The order id field fills only after the detail has loaded; calling cancelConditions
        // before that would act on an empty screen.
        AppDriver.waitFor(() -> text(detail, R.id.order_id).length() > 0, 5000);
        // With a zero fine, the detail must cancel straight away: it finishes, shows no
        // EtCustomDialog confirmation, and toasts the cancelled-awaiting-refund text.
        fragment(detail, OrderPayDetailFragment.class).cancelConditions(orderId, new BigDecimal("0"), "1", "cny");
        AppDriver.waitFor(detail::isFinishing, 5000);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof EtCustomDialog));
        assertEquals(detail.getString(R.string.cancelled_wait_refunded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormTotalsRoomsNightsGuestsAndTaxes() throws Exception {
        Activity form = orderForm("r100102", "p1001021", "8308", 2, "[{\"numberOfAdults\":3,\"childAges\":\"8\"}]");
        AppDriver.waitFor(() -> text(form, R.id.order_pay_price).length() > 0, 5000);
        // (2680 + 45% for the third adult and a child of 8 + 268 taxes) x 2 nights
        assertEquals("¥8308", text(form, R.id.order_pay_price));
        assertEquals("(3位成人,1儿童)", text(form, R.id.guest_des));

        // Two adds and one reduce leave two rooms. The first room's group of 3 adults and 1 child
        // is repeated for the new room, giving two guest blocks, 6 adults, 2 children and twice
        // the one-room price, 2 × 8308 = 16616.
        form.findViewById(R.id.room_add_img).performClick();
        form.findViewById(R.id.room_add_img).performClick();
        form.findViewById(R.id.room_reduce_img).performClick();
        ViewGroup guests = (ViewGroup) form.findViewById(R.id.guest_info_layout);
        assertEquals(2, guests.getChildCount());
        assertEquals("(6位成人,2儿童)", text(form, R.id.guest_des));
        assertEquals("¥16616", text(form, R.id.order_pay_price));

        form.findViewById(R.id.price_layout).performClick();
        Activity cost = AppDriver.next(form, 5000);
        // The breakdown splits the total: taxes are 268 per room per night, so 268 × 2 × 2 = 1072,
        // and nights-and-rooms is 16616 − 1072 = 15544. The extra-guest line shows ¥0 because the
        // surcharge is already inside the room price.
        assertEquals("2 晚 2 间", text(cost, R.id.night_room_number));
        assertEquals("¥15544", text(cost, R.id.night_room_price));
        assertEquals("¥1072", text(cost, R.id.taxes_fees_price));
        assertEquals("¥0", text(cost, R.id.add_people_price));
        assertEquals("¥16616", text(cost, R.id.total_price));

        // Every guest block needs a surname and given name, and only the first needs an email,
        // before order_next opens the cashier; the cashier must show the same total as the form.
        for (int i = 0; i < 2; i++) {
            ((EditText) guests.getChildAt(i).findViewById(R.id.guest_sure_name_edit)).setText("Li");
            ((EditText) guests.getChildAt(i).findViewById(R.id.guest_given_name_edit)).setText("Lei" + i);
        }
        ((EditText) guests.getChildAt(0).findViewById(R.id.guest_email_edit)).setText("li.lei@example.com");
        form.findViewById(R.id.order_next).performClick();
        Activity cashier = AppDriver.next(form, 5000);
        AppDriver.waitFor(() -> text(cashier, R.id.total_price).length() > 0, 5000);
        assertEquals("¥16616", text(cashier, R.id.total_price));
    }

    @Test
    public void theFormsLastCancelTermInEnglishNamesTheDayItStarts() throws Exception {
        // The language is switched before the form opens, so the cancel terms are expected in
        // English.
        LanguageManager.getInstance().setLanguage("en");
        Activity form = orderForm("r100101", "p1001011", "1408", 1, "[{\"numberOfAdults\":1,\"childAges\":\"\"}]");
        LocalDate in = LocalDate.now().plusDays(7);
        ViewGroup terms = (ViewGroup) form.findViewById(R.id.cancel_layout);
        AppDriver.waitFor(() -> terms.getChildCount() > 0, 5000);
        // From 18:00 on the day of arrival the order can no longer be cancelled.
        String last = ((TextView) terms.getChildAt(terms.getChildCount() - 1).findViewById(R.id.item_des)).getText().toString();
        assertTrue(last, last.startsWith("It will not be canceled after 18:00 on "));
        // The expected ending is built from the check-in day seven days ahead, as a space, the
        // two-digit day, a comma and the year with no space, for example " 05,2031".
        assertTrue(last, last.endsWith(String.format(" %02d,%d", in.getDayOfMonth(), in.getYear())));
    }

    /** A signed-in guest's order form for a room of hotel h1001, from a week from today, as the booking information opens it. */
    private static Activity orderForm(String roomTypeId, String productId, String price, int nights, String roomGroup) throws Exception {
        Guest.signIn();
        AppDriver.start();
        LocalDate in = LocalDate.now().plusDays(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra(OrderActivity.KEY_HOTEL_ID, "h1001");
        intent.putExtra(OrderActivity.KEY_HOTEL_PRODUCT_ID, productId);
        intent.putExtra(OrderActivity.KEY_CHECK_IN, millis(in));
        intent.putExtra(OrderActivity.KEY_CHECK_OUT, millis(in.plusDays(nights)));
        intent.putExtra(OrderActivity.KEY_ROOM_GROUP, URLEncoder.encode(roomGroup, "UTF-8"));
        intent.putExtra(OrderActivity.KEY_ROOMTYPE_ID, roomTypeId);
        intent.putExtra(OrderActivity.KEY_ROOMTYPE_PRICE, price);
        return AppDriver.launch(intent);
    }

    private static String reminder(Activity activity, String fine) {
        // The expected reminder is the two string resources joined around the fine, with a space
        // before the fine and " ," after it. It has to match the dialog text character for
        // character.
        return activity.getString(R.string.cancel_reminder_des) + " " + fine + " ," + activity.getString(R.string.cancel_reminder_des1);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This asserts that the newest dialog is a showing EtCustomDialog before reading it, so a
        // missing reminder fails here rather than as a text mismatch.
        assertTrue(dialog instanceof EtCustomDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.txt_dialog_content)).getText().toString();
    }

    /**
     * The helper returns the first attached support fragment of the class. If there is none it
     * throws an AssertionError carrying the class's simple name.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    private static String state(ListView list, String orderId) {
        // The ListView's adapter is wrapped in a HeaderViewListAdapter, so rows are read from the
        // wrapped adapter. Each row is built afresh with getView(i, null, list) instead of reading
        // visible children, so rows scrolled off screen are also checked.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (text(row, R.id.order_id).equals(orderId)) {
                return text(row, R.id.order_state);
            }
        }
        // Null means no row has this order id yet; the first test polls on this until the order
        // appears.
        return null;
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
