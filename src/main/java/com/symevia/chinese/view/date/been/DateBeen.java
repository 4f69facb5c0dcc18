/*
 * One month section of the picker grid: a display label and its ordered day cells, which the
 * presenter fills one at a time through the single-item setItems.
 */
package com.symevia.chinese.view.date.been;

import java.util.ArrayList;
import java.util.List;

public class DateBeen {
    private String month_of_year;
    private List<DateItemBeen> items;

    public String getMonth_of_year() {
        return month_of_year;
    }

    public void setMonth_of_year(String month_of_year) {
        this.month_of_year = month_of_year;
    }

    public List<DateItemBeen> getItems() {
        return items;
    }

    public void setItems(List<DateItemBeen> items) {
        this.items = items;
    }

    /**
     * Appends one cell, creating the list on first use and ignoring null. getItems stays null
     * until something is added.
     */
    public void setItems(DateItemBeen itemsBeen) {
        if (itemsBeen == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(itemsBeen);
    }

}
