/*
 * MVP contract for the hotel result list. The presenter turns a query string into an RListReq,
 * fetches results, and builds a map URL from hotels. The view receives the fetched Hotels through
 * refreshUI.
 */
package com.symevia.chinese.view.place.list;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.place.HotelInfo;
import com.symevia.chinese.api.place.Hotels;
import com.symevia.chinese.api.place.RListReq;

import java.util.List;

public class RListContract {

    public interface PresenterRList extends BasePresenter {
        public void getResultList(RListReq reqMap);
        int countSearchNumber(RListReq reqMap);
        String mapUrlCreate(List<HotelInfo> hotelInfoList);

        /**
         * The String argument matches the query string that RListActivity puts into the fragment's
         * arguments.
         */
        RListReq createReq(String urlStr);

        public String countMonthDay(long mills);
    }

    public interface ViewRList extends BaseView<PresenterRList> {
        public void refreshUI(Hotels hotels);
    }

}
