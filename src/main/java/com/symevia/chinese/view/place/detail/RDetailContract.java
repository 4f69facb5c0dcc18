/*
 * Pairs a detail view, which redraws from either a hotel detail response or a list of currency
 * entries, with a presenter. The presenter loads both of those and also formats stay dates, night
 * counts, room id groups and map marker data for the view.
 */
package com.symevia.chinese.view.place.detail;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.place.DetailProduct;
import com.symevia.chinese.api.place.DetailReq;
import com.symevia.chinese.api.place.DetailRsp;
import com.symevia.chinese.view.coin.CoinItem;

import java.util.List;

public class RDetailContract {

    public interface ViewRDetail extends BaseView<PresenterRDetail> {

        void refreshUI(DetailRsp detailRsp);

        void refreshUI(List<CoinItem> coinItems);

    }

    public interface PresenterRDetail extends BasePresenter {

        void getHotelDetail(DetailReq detailReq);

        String countTimeStyle(Long timeStamp);

        /**
         * Returns display text for the stay length between two timestamps.
         */
        String countNday(Long checkIn,Long checkOut);

        String[] breakUpRoomId(List<DetailProduct> list);

        List<DetailProduct> mergeSpace(String mRoomId,List<DetailProduct> list);

        void getCoinList();

        String mapUrlCreate(DetailRsp detailRsp);

    }


}
