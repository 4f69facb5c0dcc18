package com.symevia.chinese.view.order.edit;

import android.view.View;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.order.CreateOrderReq;
import com.symevia.chinese.api.order.CreateOrderRsp;
import com.symevia.chinese.api.order.EditOrderReq;
import com.symevia.chinese.api.order.Room;
import com.symevia.chinese.api.order.RoomTraveler;
import com.symevia.chinese.api.place.CancellationList;
import com.symevia.chinese.api.place.DetailRsp;

import java.util.List;

/**
 * Pairs the order edit screen with its presenter. The view receives hotel detail and order
 * creation results.
 */
public class OrderContract {
    public interface ViewOrder extends BaseView<PresenterOrder>{
        void refreshUI(DetailRsp response);
        void createOrderResult(CreateOrderRsp response);
    }
    public interface PresenterOrder extends BasePresenter{
        /**
         * Check-in and check-out are each formatted with their own pattern.
         */
        String[] countInOutTime(Long CheckIn, Long CheckOut, String ckinPattern, String ckoutPattern);
        String checkInputMethod(View[] edits);
        String getEmailOrPhone(View view, int flag);
        /**
         * Builds the room list from the input views, the room count and the given names.
         */
        List<Room> createRoomsData(View[] edits, int roomCount, String[] names);
        List<List<RoomTraveler>> allTravelers(List<Room> rooms);
        String countCancelDes(CancellationList cacellist);
        void createOrder(CreateOrderReq req);
        void orderEditInfo(EditOrderReq req);
    }
}
