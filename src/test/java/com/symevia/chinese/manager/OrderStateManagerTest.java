/*
 * Checks how the singleton order-state manager turns a numeric order state into three outputs: the
 * action buttons of an order row, the row's status text, and the detail screen's title,
 * description, icon and colour. No screen is started; each test calls the manager directly under
 * Robolectric. Expected texts come from the application context's string resources, so they follow
 * whatever locale is running. The types helper flattens a button list to its order types so that a
 * whole list can be compared in one assertion.
 */
package com.symevia.chinese.manager;

import android.content.Context;

import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.mode.OrderStateBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OrderStateManagerTest {
    private final OrderStateManager states = OrderStateManager.getInstance();
    private final Context context = AppApplication.getAppContext();

    @Test
    public void buttonsPerState() {
        // State 20 yields two buttons, cancel before pay; list equality is order-sensitive, and
        // the last assertion of this test relies on pay being at index 1.
        assertEquals(Arrays.asList("order_cancel", "order_pay"), types(20));
        assertEquals(Arrays.asList("order_pay"), types(21));
        assertEquals(Arrays.asList("order_cancel"), types(2));
        // Each state in this set yields only the delete button; the set mixes negative states with
        // 8 and with 25 through 32 apart from 31.
        for (int state : new int[]{-2, -1, 8, 25, 26, 27, 28, 29, 30, 32}) {
            assertEquals(Arrays.asList("order_delete"), types(state));
        }
        // These states, including values such as -7 and 99, must yield an empty list rather than
        // null, since types iterates the result directly.
        for (int state : new int[]{-7, 0, 1, 3, 4, 5, 6, 7, 22, 23, 24, 31, 99}) {
            assertEquals(new ArrayList<String>(), types(state));
        }
        // Index 1 of state 20's list is the pay button, so its label must resolve to the pay_now
        // string.
        assertEquals(context.getString(R.string.pay_now), states.getOrderBtnList(20).get(1).getOrderBtnContent());
    }

    @Test
    public void listTextPerState() {
        assertEquals(context.getString(R.string.wait_pay), states.getOrderStateDesc(20));
        assertEquals(context.getString(R.string.paying), states.getOrderStateDesc(21));
        assertEquals(context.getString(R.string.payed_wait_confirm), states.getOrderStateDesc(23));
        assertEquals(context.getString(R.string.confirmed_wait_check_in), states.getOrderStateDesc(2));
        assertEquals(context.getString(R.string.cancelled_wait_refunded), states.getOrderStateDesc(27));
        assertEquals(context.getString(R.string.cancel_over), states.getOrderStateDesc(7));
        assertEquals(context.getString(R.string.cancel_over), states.getOrderStateDesc(29));
        assertEquals(context.getString(R.string.has_invoicing), states.getOrderStateDesc(8));
        assertEquals(context.getString(R.string.confirm_fail_wait_refund), states.getOrderStateDesc(25));
        // A state with no list text gives the empty string, not null.
        assertEquals("", states.getOrderStateDesc(5));
    }

    @Test
    public void detailTitleIconAndColourPerState() {
        detail(20, R.string.wait_pay, R.string.wait_pay_desc, R.mipmap.time, R.color.colorAccent);
        detail(23, R.string.wait_confirm, R.string.wait_confirm_desc, R.mipmap.time, R.color.colorAccent);
        detail(2, R.string.confirm_ok, R.string.confirm_ok_desc, R.mipmap.success, R.color.color_0097a7);
        detail(7, R.string.canceling, R.string.canceling_desc, R.mipmap.ellipsis, R.color.color_ffb15a);
        detail(29, R.string.cancel_over, R.string.cancel_over_des, R.mipmap.cancel, R.color.color_a5a5a5);
        detail(8, R.string.check_out_over, R.string.check_out_over_desc, R.mipmap.success, R.color.color_0097a7);
        detail(-2, R.string.confirm_fail, R.string.confirm_fail_desc, R.mipmap.ellipsis, R.color.color_ffb15a);
        // State 22 still gets a detail object, but with no title set; a null object would fail
        // here with an exception rather than an assertion.
        assertNull(states.getOrderDetailDesc(22).getOrderTitle());
    }

    /**
     * Compares all four detail fields of one state; the icon and colour ids are boxed so that an
     * unset field shows up as null in the failure message.
     */
    private void detail(int state, int title, int desc, int img, int colour) {
        OrderStateBeen been = states.getOrderDetailDesc(state);
        assertEquals(context.getString(title), been.getOrderTitle());
        assertEquals(context.getString(desc), been.getOrderDesc());
        assertEquals(Integer.valueOf(img), been.getOrderImgId());
        assertEquals(Integer.valueOf(colour), been.getTextColorDesc());
    }

    /**
     * Keeps the buttons' order, so callers can check both which buttons appear and their sequence.
     */
    private List<String> types(int state) {
        List<String> types = new ArrayList<>();
        for (OrderStateBeen been : states.getOrderBtnList(state)) {
            types.add(been.getOrderType());
        }
        return types;
    }
}
