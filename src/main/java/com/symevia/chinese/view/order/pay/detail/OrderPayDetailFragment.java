/*
 * Renders one order's payment detail and wires its actions to the presenter. onCreate reads the
 * order id from the arguments and builds the presenter, which hands itself back through
 * setPresenter. onActivityCreated then asks the presenter to load the order, and the presenter
 * answers through refreshUI. refreshUI fills the state header, hotel, room, stay dates, total and
 * cancel policy, and shows cancel or pay buttons chosen by the order state. Cancelling runs
 * cancelOrderTrip, then cancelConditions (which confirms any fee in a dialog), then cancelOrder,
 * and finally cancelOk, which posts the order id on the event bus and closes the activity.
 */
package com.symevia.chinese.view.order.pay.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.order.OrderDetailBaseRsp;
import com.symevia.chinese.api.order.OrderDetailRoomInfo;
import com.symevia.chinese.api.order.OrderDetailRsp;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.manager.OrderStateManager;
import com.symevia.chinese.manager.mode.OrderStateBeen;
import com.symevia.chinese.view.order.cost.CostBeen;
import com.symevia.chinese.view.order.cost.CostDetailActivity;
import com.symevia.chinese.view.order.detail.BookingDetailActivity;
import com.symevia.chinese.view.order.detail.DetailInfo;
import com.symevia.chinese.view.order.pay.cashier.CashierActivity;
import com.symevia.chinese.widget.EtCustomDialog;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

public class OrderPayDetailFragment extends BaseFragment implements OrderPayDetailContract.ViewOrderPayDetail {

    private OrderPayDetailContract.PresenterOrderPayDetail mPresenter;
    private String mOrderId;


    public static OrderPayDetailFragment newInstance() {
        return new OrderPayDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created, as the hosting activity does,
        // because newInstance attaches none.
        mOrderId = getArguments().getString(OrderPayDetailActivity.KEY_ORDER_ID);
        // The presenter is not stored here; its constructor calls setPresenter, and that is how
        // mPresenter gets filled.
        new OrderPayDetailPresenter(this);
    }


    @Override
    public void setPresenter(OrderPayDetailContract.PresenterOrderPayDetail presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_pay_detail_fragment_layout, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Closing ends the whole hosting activity, not just this fragment.
        ImageView close = (ImageView) getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The load starts only after the view exists, since refreshUI finds every widget through
        // getView().
        mPresenter.orderDetail(mOrderId);
    }


    @Override
    protected void onCanvasOK(Integer viewId) {
    }


    @Override
    protected void hasPermission(boolean granted, String permission) {
    }


    @Override
    public void notifyShowProgressDialog() {
        showProgressDialog();
    }

    @Override
    public void notifyHideProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showToastMessage(final String message) {
        //toastShort
        if (message == null || message.trim().length() < 1) {
            // Null, empty or whitespace-only messages show nothing.
            return;
        }
        // The toast is posted to the UI thread, so callers on any thread can use this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), message);
            }
        });
    }


    @Override
    public void refreshUI(final OrderDetailBaseRsp orderDetailBaseRsp) {

        final LinearLayout contentLayout = (LinearLayout) getView().findViewById(R.id.content_layout);

        // A null response, or one whose code is not "200", only shows a toast and returns before
        // the content layout is made visible. The toast uses the server message when it is not
        // blank, and the generic get_order_detail_fail text otherwise.
        if (orderDetailBaseRsp == null) {
            showToastMessage(getResources().getString(R.string.get_order_detail_fail));
            return;
        }

        if (!"200".equalsIgnoreCase(orderDetailBaseRsp.getCode())) {
            String message = orderDetailBaseRsp.getMessage();
            showToastMessage(message == null || message.trim().length() < 1 ? getResources().getString(R.string.get_order_detail_fail) : message);
            return;
        }

        contentLayout.setVisibility(View.VISIBLE);

        //order state
        ImageView stateImg = (ImageView) getView().findViewById(R.id.state_img);
        TextView orderStateName = (TextView) getView().findViewById(R.id.order_state_name);
        TextView orderStateDesc = (TextView) getView().findViewById(R.id.order_state_desc);

        // Expects at least one entry in the body; only the first is shown.
        final OrderDetailRsp orderDetail = orderDetailBaseRsp.getBody().get(0);
        int state = orderDetail.getOrderStatus();


        LinearLayout bottomLayout = (LinearLayout) getView().findViewById(R.id.bottom_layout);

        final Button cancelBtn = (Button) getView().findViewById(R.id.cancel_btn);
        final Button payBtn = (Button) getView().findViewById(R.id.pay_btn);

        // Both buttons and the bottom bar are hidden first, so each refresh shows only what the
        // current state's button list asks for. The bar reappears as soon as either button does,
        // and entries of other types are ignored.
        cancelBtn.setVisibility(View.GONE);
        payBtn.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        List<OrderStateBeen> buttonMode = OrderStateManager.getInstance().getOrderBtnList(state);
        if (buttonMode != null && buttonMode.size() > 0) {
            for (int i = 0; i < buttonMode.size(); i++) {

                String orderBtnType = buttonMode.get(i).getOrderType();

                if ("order_cancel".equalsIgnoreCase(orderBtnType)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setText(buttonMode.get(i).getOrderBtnContent());

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the first cancel step runs here; the presenter replies with
                            // cancelOk, cancelConditions or a message.
                            mPresenter.cancelOrderTrip(orderDetail.getOrderId());
                        }
                    });

                } else if ("order_pay".equalsIgnoreCase(orderBtnType)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    payBtn.setVisibility(View.VISIBLE);
                    payBtn.setText(buttonMode.get(i).getOrderBtnContent());
                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String orderId = orderDetail.getOrderId();
                            Intent intent = new Intent(getActivity(), CashierActivity.class);
                            intent.putExtra(CashierActivity.KEY_ORDER_ID, orderId);
                            startActivity(intent);
                        }
                    });
                }

            }
        }


        // The same state picks the header image, title, description and one text color used for
        // both texts; a description must exist for every state the server can return.
        OrderStateBeen orderbeen = OrderStateManager.getInstance().getOrderDetailDesc(state);


        stateImg.setBackgroundResource(orderbeen.getOrderImgId());
        orderStateName.setText(orderbeen.getOrderTitle());
        orderStateDesc.setText(orderbeen.getOrderDesc());
        orderStateName.setTextColor(getResources().getColor(orderbeen.getTextColorDesc()));
        orderStateDesc.setTextColor(getResources().getColor(orderbeen.getTextColorDesc()));

        //订单id
        TextView orderIdTxt = (TextView) getView().findViewById(R.id.order_id);
        orderIdTxt.setText(orderDetail.getOrderId());

        //酒店名字
        TextView hotelName = (TextView) getView().findViewById(R.id.hotel_name);
        // The English hotel name is used only when the app language is "en"; every other language
        // gets the default name.
        if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
            hotelName.setText(orderDetail.getHotelInfo().getHotelNameEN());
        } else {
            hotelName.setText(orderDetail.getHotelInfo().getHotelName());
        }


        final OrderDetailRoomInfo roomInfo = orderDetail.getRoomInfo();
        TextView roomNameText = (TextView) getView().findViewById(R.id.room_name);

        // The room line is hidden when there is no room info or its name is blank.
        if (roomInfo != null) {
            String roomName = roomInfo.getRoomName();
            if (roomName == null || roomName.trim().length() < 1) {
                roomNameText.setVisibility(View.GONE);
            } else {
                roomNameText.setVisibility(View.VISIBLE);
                roomNameText.setText(roomName);
            }
        } else {
            roomNameText.setVisibility(View.GONE);
        }


        // 入住
        TextView checkInTimeTxt = (TextView) getView().findViewById(R.id.local_time_des);

        // Both dates are turned into milliseconds, and the presenter formats them into one line.
        // That line holds the local-time label, the in-label and the check-in weekday and date,
        // then two spaces, the out-label and the check-out weekday and date. Tapping the line
        // opens the booking detail.
        checkInTimeTxt.setText(mPresenter.createTimeDes(CalendarUntil.getTimeMillis(orderDetail.getCheckInDate()), CalendarUntil.getTimeMillis(orderDetail.getCheckOutDate())));
        checkInTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BookingDetailActivity.class);
                intent.putExtra(BookingDetailActivity.KEY_ORDER_DETAIL_INFO, new DetailInfo(orderDetail));
                startActivity(intent);
            }
        });


        // totle

        RelativeLayout totle_price_layout = (RelativeLayout) getView().findViewById(R.id.totle_price_layout);

        totle_price_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CostBeen been = new CostBeen();
                been.setTotlePrice(orderDetail.getTotalPrice());
                int night = CalendarUntil.countDay(orderDetail.getCheckInDate(), orderDetail.getCheckOutDate());
                // The night count stored is one less than what CalendarUntil.countDay returns for
                // the two dates.
                been.setNight(night - 1);

                been.setRoomNumber(orderDetail.getRoomAmount());
                //加人费
                been.setAddPersonPrice(orderDetail.getExtraPersonPrice());
                //加收费用
                been.setOtherPrice(orderDetail.getSurchargePrice());

                // The room-only price is the total less the extra-person and surcharge amounts,
                // each only when present; for example, a total of 1000 with 100 extra-person and
                // no surcharge gives 900.
                BigDecimal roomNightPrice = new BigDecimal(orderDetail.getTotalPrice().toString());

                //减加人
                if (orderDetail.getExtraPersonPrice() != null) {
                    roomNightPrice = roomNightPrice.subtract(orderDetail.getExtraPersonPrice());
                }

                //减加收
                if (orderDetail.getSurchargePrice() != null) {
                    roomNightPrice = roomNightPrice.subtract(orderDetail.getSurchargePrice());
                }

                //房间钱
                been.setRoomNightPrice(roomNightPrice);

                been.setCurrency(orderDetail.getCurrency());
                been.setExchangeRate(orderDetail.getExchangeRate());

                Intent intent = new Intent(getActivity(), CostDetailActivity.class);

                intent.putExtra("key_order_cost_info", been);
                startActivity(intent);
                // The default transition is replaced with push_bottom_in for the cost screen and
                // null_anim for this one.
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });


        TextView finalPrice = (TextView) getView().findViewById(R.id.other_info_price);
        // The total always carries a "¥ " prefix, whatever the order's currency field says.
        finalPrice.setText("¥ " + orderDetail.getTotalPrice().toString());


        LinearLayout cancelPolicyLayout = (LinearLayout) getView().findViewById(R.id.cancel_policy_layout);

        String cancelPolicyStr = orderDetail.getCancelPolicy();

        if (cancelPolicyStr == null || cancelPolicyStr.trim().length() < 1) {
            cancelPolicyLayout.setVisibility(View.GONE);
        } else {
            cancelPolicyLayout.setVisibility(View.VISIBLE);
            TextView cancelPolicyTxt = (TextView) getView().findViewById(R.id.cancel_policy_txt);
            // The policy text is treated as HTML markup; a blank policy hides its whole section.
            cancelPolicyTxt.setText(Html.fromHtml(cancelPolicyStr));

        }


    }


    @Override
    public void cancelOk(String orderId) {
        // The bare order id String is posted on the default EventBus for any subscriber to String
        // events, and the activity then closes.
        showToastMessage(getResources().getString(R.string.cancelled_wait_refunded));
        EventBus.getDefault().post(orderId);
        getActivity().finish();
    }

    @Override
    public void cancelConditions(final String orderId, final BigDecimal price, String exchangeRate, final String currency) {

        // A null fee, or one whose string form is exactly "0", cancels at once with no dialog and
        // leaves the progress dialog from the first step showing. A zero with scale, such as 0.00,
        // prints as "0.00" and still goes to the dialog.
        if (price == null || price.toString().equalsIgnoreCase("0")) {
            mPresenter.cancelOrder(orderId, price);
            return;
        }

        // The progress dialog is still up here because the presenter does not hide it before
        // calling this method on the cancellable path.
        notifyHideProgressDialog();

        EtCustomDialog dialog = new EtCustomDialog(getActivity(), R.style.customDialogThemes, EtCustomDialog.EVENT_DIALOG_CONFIRM_CANCEL, -1);

        // Only confirming goes on to cancelOrder; dismissing or any item click leaves the order as
        // it is.
        dialog.setDialogCallBack(new EtCustomDialog.DialogCallBack() {

            @Override
            public void ok() {
                //取消

                mPresenter.cancelOrder(orderId, price);


            }

            @Override
            public void cancel() {

            }

            @Override
            public void itemClick(int id) {

            }
        });

        // The fee is scaled by the exchange rate, which must be numeric text for new BigDecimal;
        // for example, a fee of 100 at rate "0.15" gives 15.00.
        BigDecimal convertedFine = price.multiply(new BigDecimal(exchangeRate));

        String msg = null;

        //切汇率

        if ("cny".equalsIgnoreCase(currency) || "trio".equalsIgnoreCase(currency)) {

            // CNY and TRIO amounts keep two decimals and other currencies six, rounding away from
            // zero; for example, 15.0001 becomes "15.01 CNY" but "15.000100 USD".
            msg = convertedFine.setScale(2, BigDecimal.ROUND_UP) + " " + currency.toUpperCase();
        } else {
            msg = convertedFine.setScale(6, BigDecimal.ROUND_UP) + " " + currency.toUpperCase();
        }

        // The final text is the reminder lead-in, then the amount with its currency, then the
        // second reminder part, all shown under the cancel_reminder title.
        msg = getResources().getString(R.string.cancel_reminder_des) + " " + msg + " ," + getResources().getString(R.string.cancel_reminder_des1);

        dialog.setDialogData(getResources().getString(R.string.cancel_reminder), msg);
        dialog.show();
    }


}
