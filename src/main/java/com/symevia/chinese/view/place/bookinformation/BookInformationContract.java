/*
 * Pairs the booking information view with a presenter that turns cancellation policy entries into
 * display text.
 */
package com.symevia.chinese.view.place.bookinformation;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.place.CancellationList;

import java.util.List;

/**
 * 预订信息页面契约类
 */

public class BookInformationContract {
    public interface PresenterBookInformation extends BasePresenter {
        /**
         * Builds the short date text shown beside the cancellable label, or null for a missing or
         * empty list.
         */
        String countMonthDay(List<CancellationList> cancellationLists);

        /**
         * Builds one row of cancellation policy text for a single entry.
         */
        String countCancelDes(CancellationList cancellationList);
    }

    public interface ViewBookInformation extends BaseView<PresenterBookInformation> {
    }
}
