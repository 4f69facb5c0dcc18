/*
 * Holds a count and an orders list; nothing here keeps count equal to the list's size.
 */
package com.symevia.chinese.api.order;

import java.util.List;

public class OrderListBody {

    private int count;
    private List<OrderListItemInfo> orders;

    public int getCount() {
        return count;
    }

    public List<OrderListItemInfo> getOrders() {
        return orders;
    }
}
