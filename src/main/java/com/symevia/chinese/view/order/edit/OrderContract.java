/*
 * Pairs a view and a presenter interface for the order screen. The presenter turns guest input
 * views into order data and sends create or edit requests. The view is handed hotel detail through
 * refreshUI and the create outcome through createOrderResult.
 */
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

public class OrderContract {
    public interface ViewOrder extends BaseView<PresenterOrder>{
        void refreshUI(DetailRsp response);
        void createOrderResult(CreateOrderRsp response);
    }
    public interface PresenterOrder extends BasePresenter{
        /**
         * Check-in and check-out are each shown with their own hour.
         */
        String[] countInOutTime(Long checkInTime, Long checkOutTime, String checkInHour, String checkOutHour);
        /**
         * Takes the input views as an array and returns a String result.
         */
        String checkInputMethod(View[] views);
        String getEmailOrPhone(View view, int flag);
        /**
         * Builds the room list from the guest views, the adult count per room and the child ages.
         */
        List<Room> createRoomsData(View[] views, int adultNum, String[] childAges);
        /**
         * Returns a nested list built from the given rooms.
         */
        List<List<RoomTraveler>> allTravelers(List<Room> rooms);
        String countCancelDes(CancellationList cancellationList);
        void createOrder(CreateOrderReq req);
        /**
         * Takes an EditOrderReq rather than a CreateOrderReq, and returns nothing to the caller.
         */
        void orderEditInfo(EditOrderReq req);
    }
}
