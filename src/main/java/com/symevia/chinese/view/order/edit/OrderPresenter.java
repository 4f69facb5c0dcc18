/*
 * Presenter for the order editing screen: it sends edit-info and create-order requests through
 * OrderLoader, and reports progress, results and error toasts back to the view. It also turns the
 * guest input views into Room and traveler lists. It builds display strings for check-in and
 * check-out times, night counts and cancellation terms, using English wording when LanguageManager
 * reports "en" and the other wording otherwise. Request subscriptions are collected in one
 * CompositeSubscription so gcResource can cancel them; after gcResource the view and loader are
 * null, so no other method may be called. The view-reading methods expect every passed View to
 * contain the guest name fields looked up by id.
 */
package com.symevia.chinese.view.order.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrodor.libary.net.Fault;
import com.valrodor.libary.utils.CalendarUntil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.OrderLoader;
import com.symevia.chinese.api.order.CreateOrderReq;
import com.symevia.chinese.api.order.CreateOrderRsp;
import com.symevia.chinese.api.order.EditOrderReq;
import com.symevia.chinese.api.order.Room;
import com.symevia.chinese.api.order.RoomTraveler;
import com.symevia.chinese.api.place.CancellationList;
import com.symevia.chinese.api.place.DetailRsp;
import com.symevia.chinese.common.Utils;
import com.symevia.chinese.manager.LanguageManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OrderPresenter implements OrderContract.PresenterOrder {


    /**
     * The view that receives progress, results and toasts. gcResource sets it to null, so
     * callbacks arriving after that would have nowhere to go, which is why the subscriptions are
     * cancelled before it is cleared.
     */
    private OrderContract.ViewOrder mView;
    /**
     * Holds each request subscription added by orderEditInfo and createOrder, so all of them can
     * be cancelled together.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private OrderLoader mLoadService;

    /**
     * Registers itself with the view through setPresenter before any request is made, and creates
     * its own OrderLoader.
     */
    public OrderPresenter(OrderContract.ViewOrder view){
        this.mView = view;
        this.mView.setPresenter(this);

        mLoadService= new OrderLoader();
    }

    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        mView = null;
        // The loader is released after the subscriptions; once it is nulled, orderEditInfo and
        // createOrder can no longer be called on this presenter.
        mLoadService.gcResource();
        mLoadService = null;
    }

    @Override
    public void orderEditInfo(EditOrderReq req) {
        // The dialog is shown before subscribing and is hidden in both the success and the error
        // callback.
        mView.notifyShowProgressDialog();

        mSubscriptions.add(mLoadService.orderEditInfo(req)
                .subscribe(new Action1<DetailRsp>() {
                    @Override
                    public void call(DetailRsp detailRsp) {
                        mView.notifyHideProgressDialog();
                        mView.refreshUI(detailRsp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only HTTP errors produce a toast; any other failure just closes the
                        // dialog.
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            try {
                                // get error body
                                String errorBody = exception.response().errorBody().string();
                                // An empty or blank error body falls back to the generic
                                // loading_fail text.
                                if (null == errorBody || errorBody.trim().length() < 1) {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                } else {
                                    Gson gson = new Gson();
                                    Fault fault = gson.fromJson(errorBody, Fault.class);
                                    // The server's message is shown only when the parsed Fault
                                    // asks to be shown and carries non-blank text; every other
                                    // parsed case uses loading_fail.
                                    if (null != fault && fault.isShow()) {
                                        String msg = fault.getMessage();
                                        if (null != msg && msg.trim().length() >= 1) {
                                            mView.showToastMessage(msg);
                                        } else {
                                            mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                        }
                                    } else {
                                        mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                    }
                                }
                            } catch (IOException | JsonParseException e) {
                                // A body that can't be read or parsed is only logged, so the user
                                // sees no toast in that case.
                                e.printStackTrace();
                            }
                        }
                        // Runs for every error type, after any toast has been shown.
                        mView.notifyHideProgressDialog();
                    }
                }));
    }

    @Override
    public void createOrder(CreateOrderReq req) {
        mView.notifyShowProgressDialog();

        // Same progress and error handling as orderEditInfo, but with create_order_fail as the
        // fallback text and createOrderResult receiving the success response.
        mSubscriptions.add(mLoadService.createOrder(req)
                .subscribe(new Action1<CreateOrderRsp>() {
                    @Override
                    public void call(CreateOrderRsp orderRsp) {
                        mView.notifyHideProgressDialog();
                        mView.createOrderResult(orderRsp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            try {
                                // get error body
                                String errorBody = exception.response().errorBody().string();
                                if (null == errorBody || errorBody.trim().length() < 1) {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.create_order_fail));
                                } else {
                                    Gson gson = new Gson();
                                    Fault fault = gson.fromJson(errorBody, Fault.class);
                                    if (null != fault && fault.isShow()) {
                                        String msg = fault.getMessage();
                                        if (null != msg && msg.trim().length() >= 1) {
                                            mView.showToastMessage(msg);
                                        } else {
                                            mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.create_order_fail));
                                        }
                                    } else {
                                        mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.create_order_fail));
                                    }
                                }
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                            }
                        }
                        mView.notifyHideProgressDialog();
                    }
                }));
    }

    @Override
    public String checkInputMethod(View[] views) {
        // Returns null when every row passes or no views are given; otherwise it returns the
        // message for the first failing check, so callers treat a non-null result as the error to
        // display.
        if (null == views || views.length < 1) {
            return null;
        } else {
            // Each view is one guest row, and both names are required in every row.
            for (int i=0;i<views.length;i++) {
                View child = views[i];
                EditText given_edit = (EditText) child.findViewById(R.id.guest_given_name_edit);
                EditText surname_edit = (EditText) child.findViewById(R.id.guest_sure_name_edit);

                String gName = given_edit.getText().toString();
                String sName = surname_edit.getText().toString();

                if(null == gName || gName.trim().length() < 1){
                    return AppApplication.getAppContext().getResources().getString(R.string.edit_guest_name);
                }
                if(null == sName || sName.trim().length() < 1){
                    return AppApplication.getAppContext().getResources().getString(R.string.edit_guest_name);
                }

                // Only the first row is checked for contact data: the email must be non-blank,
                // while the phone is optional but must match Utils.isPhonePatten when present.
                if(i <= 0){
                    EditText mail_edit = (EditText) child.findViewById(R.id.guest_email_edit);
                    String mail = mail_edit.getText().toString();
                    if(null == mail || mail.trim().length() < 1){
                        return AppApplication.getAppContext().getResources().getString(R.string.edit_guest_email);
                    }

                    TextView code = (TextView) child.findViewById(R.id.country_code);

                    EditText phone_edit = (EditText) child.findViewById(R.id.guest_phone_edit);
                    String phone = phone_edit.getText().toString();

                    if(null != phone && phone.trim().length() > 0) {
                        String temp = code.getText().toString() + phone;
                        // The first character of the combined string is dropped before matching;
                        // with a code view showing "+86" and phone "13800000000", the pattern is
                        // checked against "8613800000000".
                        String result = temp.substring(1, temp.length());
                        if (!Utils.isPhonePatten(result)) {
                            return AppApplication.getAppContext().getResources().getString(R.string.phone_format_error);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getEmailOrPhone(View view,int type) {
        // Type 1 returns the raw email text; type 2 returns the country code and phone joined with
        // the first character removed, the same form that checkInputMethod validates.
        switch (type){
            case 1:{
                EditText mail_edit = (EditText) view.findViewById(R.id.guest_email_edit);
                return  mail_edit.getText().toString();
            }
            case 2:{
                TextView code = (TextView) view.findViewById(R.id.country_code);
                EditText phone_edit = (EditText) view.findViewById(R.id.guest_phone_edit);
                String phone = phone_edit.getText().toString();

                // With a blank phone, case 2 falls through into default and the method returns
                // null, as it does for any other type.
                if(null != phone && phone.trim().length() > 0){
                    String temp = code.getText().toString() + phone;
                    return temp.substring(1, temp.length());
                }
            }
            default:
                break;
        }

        return null;
    }

    @Override
    public List<Room> createRoomsData(View[] views, int adultNum, String[] childAges) {
        // One Room per view, in view order; every room gets the same adultNum and the same child
        // ages.
        List<Room> roomList = new ArrayList<>();

        for (int i=0;i<views.length;i++) {
            View child = views[i];
            EditText given_edit = (EditText) child.findViewById(R.id.guest_given_name_edit);
            EditText surname_edit = (EditText) child.findViewById(R.id.guest_sure_name_edit);

            String gName = given_edit.getText().toString();
            String sName = surname_edit.getText().toString();

            Room room = new Room();
            room.setFirstName(gName);
            room.setLastName(sName);
            room.setAdultNum(adultNum);
            // Ages are joined with commas and the trailing comma is cut off: {"3","7"} builds
            // "3,7," and becomes "3,7". A null or empty array stores null.
            if(null != childAges && childAges.length >= 1){
                String temp = "";
                for (int g=0;g<childAges.length;g++){
                    if(g == 0){
                        temp = childAges[g] + ",";
                    }else{
                        temp += (childAges[g] + ",");
                    }
                }
                String res = temp.substring(0,temp.length()-1);
                room.setChildAges(res);
            }else{
                room.setChildAges(null);
            }

            roomList.add(room);
        }

        return roomList;
    }

    @Override
    public List<List<RoomTraveler>> allTravelers(List<Room> roomList) {
        // Null or empty input returns null rather than an empty list.
        if(null == roomList || roomList.size() < 1)
            return null;

        List<List<RoomTraveler>> allTravelers = new ArrayList<>();

        // Produces one traveler list per room, holding the adults first and then one entry per
        // child age.
        for (int i=0;i<roomList.size();i++){
            List<RoomTraveler> travelers = new ArrayList<>();

            Room room = roomList.get(i);
            int adult = room.getAdultNum();
            String childAges = room.getChildAges();//间隔以逗号
            // The age string is the comma-joined form that createRoomsData stores; only the number
            // of parts is used, not the ages themselves.
            String[] ages = null;
            if(null != childAges && childAges.trim().length() > 0)
                ages = childAges.split(",");

            String firstName = room.getFirstName();
            String lastName = room.getLastName();

            // The first adult gets the room's names unchanged, and each later traveler gets the
            // previous value with a suffix appended, so the names within a room differ. With first
            // name "Li", two adults and one child: "Li", "Liname", then the child gets
            // "LinamenamechildName", because the child step starts from the value left after the
            // adult loop.
            for (int k=0;k<adult;k++){
                RoomTraveler traveler = new RoomTraveler();
                traveler.setFirstName(firstName);
                traveler.setLastName(lastName);

                firstName = firstName + "name";
                lastName = lastName + "name";

                travelers.add(traveler);
            }

            if(null != ages){
                for (int j=0;j<ages.length;j++){
                    RoomTraveler traveler = new RoomTraveler();
                    firstName = firstName + "childName";
                    lastName = lastName + "childName";

                    traveler.setFirstName(firstName);
                    traveler.setLastName(lastName);

                    travelers.add(traveler);
                }
            }

            allTravelers.add(travelers);
        }


        return allTravelers;
    }

    @Override
    public String[] countInOutTime(Long arrivalTime, Long departureTime, String earlyCheckInHour, String lateCheckOutHour) {
        // A missing or blank hour defaults to "14:00", for check-in and check-out alike.
        if(null == earlyCheckInHour || earlyCheckInHour.trim().length() < 1){
            earlyCheckInHour = "14:00";
        }
        if(null == lateCheckOutHour || lateCheckOutHour.trim().length() < 1){
            lateCheckOutHour = "14:00";
        }

        String language = LanguageManager.getInstance().getLanguage();

        String start = null;
        String end = null;

        // English puts the hour before the date, as in "After 14:00 <date>"; otherwise the date
        // comes first, followed by the hour and a suffix.
        if("en".equalsIgnoreCase(language)){
            start = "After " + earlyCheckInHour + " " + countWeekAndMonthDay(arrivalTime);
            end = "Before " + lateCheckOutHour + " " + countWeekAndMonthDay(departureTime);
        }else{
            start = countWeekAndMonthDay(arrivalTime) + " " + earlyCheckInHour + "点以后";
            end = countWeekAndMonthDay(departureTime) + " " + lateCheckOutHour + "点之前";
        }

        // Index 0 is the check-in text, 1 the check-out text, and 2 the night count wrapped in
        // parentheses.
        String[] res = new String[3];
        res[0] = start;
        res[1] = end;
        res[2] = " ( " + countNday(arrivalTime, departureTime) + " )";

        return res;
    }


    /**
     * Shows one less than CalendarUntil.countDay returns for the two times' date strings; a count
     * of 3 gives "2 " followed by the night string.
     */
    private String countNday(Long arrivalTime, Long departureTime) {
        int day = CalendarUntil.countDay(CalendarUntil.getTimeString(arrivalTime), CalendarUntil.getTimeString(departureTime));
        return day - 1 + " " + AppApplication.getAppContext().getResources().getString(R.string.night);
    }

    /**
     * Relies on getTimeString yielding a date whose "-" parts are year, month and day, because
     * index 1 is read as the month and index 2 as the day.
     */
    private String countWeekAndMonthDay(long time) {
        String dateTime = CalendarUntil.getTimeString(time);
        int week = CalendarUntil.getWeekIndexFristDay(dateTime);
        String[] dateParts = dateTime.split("-");

        String language = LanguageManager.getInstance().getLanguage();
        String res = getWeekString(week);

        // English gives "<weekday>,<month> <day>"; otherwise the month and day are joined directly
        // and the weekday follows after a space.
        if("en".equalsIgnoreCase(language)){
            res = res + "," + getMonthString(dateParts[1]) + " " + dateParts[2];
        }else{
            res = getMonthString(dateParts[1]) + dateParts[2] + " " + res;
        }

        return res;
    }

    @Override
    public String countCancelDes(CancellationList cancellationList) {
        if(null == cancellationList)return null;

        String des = "";

        // A refundable value of "0" means no cancellation after the start date and "1" means
        // refundable; any other value returns the empty string.
        String refundable = cancellationList.getRefundable();
        BigDecimal charge = cancellationList.getCustomerPrice();

        String language = LanguageManager.getInstance().getLanguage();
        String start = cancellationList.getStartDate();
        String end = cancellationList.getEndDate();
        // Start and end dates must contain a space between the date and time parts. The date part
        // of each must be year-month-day separated by "-", or the indexing below throws.
        String[] startTemp = start.split(" ");
        String[] endTemp = end.split(" ");
        String[] endDay = endTemp[0].split("-");

        if("0".equalsIgnoreCase(refundable)){
            //不可退
            if("en".equalsIgnoreCase(language)){
                String[] startDay = startTemp[0].split("-");
                // English reads the time from the part after the space in startDate and rebuilds
                // the date as month name, day, then year.
                des = "It will not be canceled after " + startTemp[1] + " on " + getMonthString(startDay[1]) + " " + startDay[2] + "," + startDay[0];
            }else{
                des = start + "之后将不能取消订单";
            }
        }else if("1".equalsIgnoreCase(refundable)){
            //可退
            if(null == charge || charge.signum() == 0){
                //不需要手续费
                if("en".equalsIgnoreCase(language)){
                    // A null or zero customer price counts as free cancellation, which is stated
                    // up to the end date in the same month, day and year order.
                    des = "It will be free of charge until " + endTemp[1] + " on " + getMonthString(endDay[1]) + " " + endDay[2] + "," + endDay[0];
                }else{
                    des = end + " 之前可全额退款取消订单";
                }
            }else{
                //需要手续费
                if("en".equalsIgnoreCase(language)){
                    // With a charge, both wordings use the full start and end strings unchanged
                    // and the amount from BigDecimal.toString, prefixed with ¥.
                    des = "Cancel the order between " + start + "," + end + ",and deduct a penalty of ¥" + charge.toString();
                }else{
                    des = start + "到" + end + "之间,则扣除违约金 ¥" + charge.toString();
                }
            }
        }

        return des;
    }

    private String getMonthString(String mm){
        // Maps a two-digit month from "01" to "12" to its string resource; anything else, such as
        // "1" without the leading zero, returns the empty string.
        if("01".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.jan_number);
        }else if("02".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.feb_number);
        }else if("03".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.mar_number);
        }else if("04".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.apr_number);
        }else if("05".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.may_number);
        }else if("06".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.june_number);
        }else if("07".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.july_number);
        }else if("08".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.aug_number);
        }else if("09".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.sept_number);
        }else if("10".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.oct_number);
        }else if("11".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.nov_number);
        }else if("12".equalsIgnoreCase(mm)){
            return AppApplication.getAppContext().getResources().getString(R.string.dec_number);
        }
        return "";
    }

    private String getWeekString(int week){
        // Matches the Calendar day constants SUNDAY through SATURDAY; any other value returns the
        // empty string.
        switch (week) {
            case Calendar.SUNDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_sun);
            case Calendar.MONDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_mon);
            case Calendar.TUESDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_tue);
            case Calendar.WEDNESDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_wed);
            case Calendar.THURSDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_thu);
            case Calendar.FRIDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_fri);
            case Calendar.SATURDAY:
                return AppApplication.getAppContext().getResources().getString(R.string.week_sat);
            default:
                break;
        }
        return "";
    }
}
