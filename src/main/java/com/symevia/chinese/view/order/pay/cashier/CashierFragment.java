/*
 * Shows an order's cashier screen and lets the user pay for it. On each resume it asks the
 * presenter for the order detail, fills the hotel, date, room and price rows from the first body
 * entry, and uses the order status to decide whether payment is still open. On the first
 * successful load it also requests the payment methods, lists them with the first one preselected,
 * and keeps the chosen code in mPaymentChannel. Pressing pay checks the channel and the total and
 * requests a bill number, which is then passed to the Alipay or WeChat presenter call.
 */
package com.symevia.chinese.view.order.pay.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.symevia.chinese.api.order.BeeCloundNumberRsp;
import com.symevia.chinese.api.order.OrderDetailBaseRsp;
import com.symevia.chinese.api.order.OrderDetailRoomInfo;
import com.symevia.chinese.api.order.OrderDetailRsp;
import com.symevia.chinese.api.order.PayMenthodListRsp;
import com.symevia.chinese.api.order.PayMenthodRsp;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.order.pay.success.PaySuccessActivity;
import com.symevia.chinese.view.web.WebViewActivity;
import com.symevia.chinese.widget.PaymentChannel;

import java.math.BigDecimal;
import java.util.List;

public class CashierFragment extends BaseFragment implements CashierContract.ViewCashier{

    private CashierContract.PresenterCashier mPresenter;

    /**
     * Holds only PaymentChannel rows, rebuilt by refreshPayMenthod; clearPaymentState casts each
     * child to that type.
     */
    private LinearLayout mMentodsLayout;
    private String mOrderId;
    private Button mPayNow;
    /**
     * Total from the latest order detail, used for validation, method sorting and the payment
     * amount; null until the first successful refresh.
     */
    private BigDecimal mPayTotalPrice;
    /**
     * Payment code of the selected method, compared against ALIPAY_TAG and WX_TAG when the bill
     * number arrives.
     */
    private String mPaymentChannel;
    private final String ALIPAY_TAG = "ALI";
    private final String WX_TAG = "WX";
    /**
     * Counts successful refreshUI runs so that payment methods are fetched only on the first one.
     */
    private int refreshOrderInfoIndex;

    public static CashierFragment newInstance() {
        return new CashierFragment();
    }

    public CashierFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CashierActivity puts the order id into the arguments; a fragment created without
        // arguments would throw here because getArguments() returns null.
        mOrderId = getArguments().getString(CashierActivity.KEY_ORDER_ID);
        // The new presenter is not kept here; mPresenter is filled in through setPresenter.
        new CashierPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_pay_cashier__fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView closeView = (ImageView) getView().findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mPayNow = (Button) getView().findViewById(R.id.pay_now);
        mPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A method must be chosen first; refreshPayMenthod preselects the first row, so
                // this check mainly stops presses made before the methods load.
                if (mPaymentChannel == null || mPaymentChannel.trim().length() < 1) {
                    String title = getResources().getString(R.string.select_pay_menthod);
                    showToastMessage(title);
                    return;
                }
                // Only a strictly positive total passes: null, negative and zero are rejected, and
                // because compareTo ignores scale, 0.00 is rejected too.
                if (mPayTotalPrice == null || mPayTotalPrice.compareTo( new BigDecimal("0") ) < 0 || mPayTotalPrice.compareTo( new BigDecimal("0") ) == 0) {
                    String title = getResources().getString(R.string.pay_limit);
                    showToastMessage(title);
                    return;
                }
                // The bill number comes back through refreshBeeCloundNumber, which starts the
                // actual payment.
                mPresenter.getGetPayBcloundNumber(mOrderId, mPaymentChannel ,mPayTotalPrice);
            }
        });
        // Reset so that the next successful refreshUI requests the payment methods.
        refreshOrderInfoIndex = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a payment or web screen re-reads the order
        // status.
        mPresenter.orderDetail(mOrderId);
    }

    @Override
    public void setPresenter(CashierContract.PresenterCashier presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        // gcResource has to run while the reference is still set, before the field is cleared.
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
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
        // Null or blank messages are dropped silently.
        if (message == null || message.trim().length() < 1) {
            return;
        }
        // Posted to the UI thread so that callbacks arriving on other threads can still show
        // toasts.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), message);
            }
        });
    }

    @Override
    protected void onCanvasOK(Integer viewId) {
    }

    @Override
    protected void hasPermission(boolean havePermission, String permissionTag) {
    }

    @Override
    public void refreshUI(OrderDetailBaseRsp orderDetailBaseRsp) {
        final LinearLayout mContentLayout = (LinearLayout) getView().findViewById(R.id.content_layout);
        if (orderDetailBaseRsp == null) {
            showToastMessage(getResources().getString(R.string.get_order_detail_fail));
            return;
        }
        // Any code other than 200 (compared ignoring case) counts as a failure: the server message
        // is shown if present, otherwise a generic one, and the rest of the screen is left
        // unchanged.
        if (!"200".equalsIgnoreCase( orderDetailBaseRsp.getCode() )) {
            String message = orderDetailBaseRsp.getMessage();
            if (message == null || message.trim().length() < 1) {
                showToastMessage(getResources().getString(R.string.get_order_detail_fail));
            } else {
                showToastMessage(message);
            }
            return;
        }
        mContentLayout.setVisibility(View.VISIBLE);
        TextView nameView = (TextView) getView().findViewById(R.id.hotel_name);
        if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage()) ) {
            // Only the first body entry is read throughout; English uses the EN hotel name, and
            // every other language uses the default name.
            nameView.setText(orderDetailBaseRsp.getBody().get(0).getHotelInfo().getHotelNameEN());
        } else {
            nameView.setText(orderDetailBaseRsp.getBody().get(0).getHotelInfo().getHotelName());
        }
        TextView nightNumber = (TextView) getView().findViewById(R.id.night_number);
        String checkInDate = orderDetailBaseRsp.getBody().get(0).getCheckInDate();
        String checkOutDate = orderDetailBaseRsp.getBody().get(0).getCheckOutDate();
        int countDay = CalendarUntil.countDay(checkInDate, checkOutDate);
        // The displayed count is one less than CalendarUntil.countDay returns, so a result of 3
        // shows 2 nights.
        nightNumber.setText( (countDay-1) + " " + getResources().getString(R.string.night));
        TextView time_des = (TextView) getView().findViewById(R.id.local_time_des);
        String availableTimeCn = getResources().getString(R.string.local_time);
        String checkInT = getResources().getString(R.string.in);
        String checkOutT = getResources().getString(R.string.out);
        // Builds the label followed by the in-date and the out-date, each formatted by the
        // presenter from its millisecond value.
        time_des.setText(availableTimeCn + " " + checkInT+ " " + mPresenter.countWeekAndMonthDay( CalendarUntil.getTimeMillis(
                checkInDate ) ) + "  " + checkOutT +  " " + mPresenter.countWeekAndMonthDay( CalendarUntil.getTimeMillis(
                checkOutDate) ));
        TextView room_number_night = (TextView) getView().findViewById(R.id.night_room_number);
        room_number_night.setText((countDay-1) + " " + getResources().getString(R.string.night) + " / " + orderDetailBaseRsp.getBody().get(0).getRoomAmount() + " " + getResources().getString(R.string.room));
        TextView room_name = (TextView) getView().findViewById(R.id.room_name);
        TextView adult_number = (TextView) getView().findViewById(R.id.adult_number);
        OrderDetailRoomInfo roomInfo = orderDetailBaseRsp.getBody().get(0).getRoomInfo();
        // Without room info both rows are hidden; otherwise each row is hidden on its own when its
        // value is blank, null or zero.
        if (roomInfo == null) {
            room_name.setVisibility(View.GONE);
            adult_number.setVisibility(View.GONE);
        } else {
            String name = roomInfo.getRoomName();
            Integer personNum = roomInfo.getPersonNum();
            if (name == null || name.trim().length() < 1) {
                room_name.setVisibility(View.GONE);
            } else {
                room_name.setVisibility(View.VISIBLE);
                room_name.setText(name);
            }
            if (personNum == null || personNum == 0) {
                adult_number.setVisibility(View.GONE);
            } else {
                adult_number.setVisibility(View.VISIBLE);
                adult_number.setText( roomInfo.getPersonNum() + " " + getResources().getString(R.string.guests));
            }
        }
        TextView night_room_price = (TextView) getView().findViewById(R.id.night_room_price);
        RelativeLayout other_info_layout = (RelativeLayout) getView().findViewById(R.id.other_info_layout);
        TextView other_info_price = (TextView) getView().findViewById(R.id.other_info_price);
        RelativeLayout add_people_layout = (RelativeLayout) getView().findViewById(R.id.add_people_layout);
        TextView add_people_price = (TextView) getView().findViewById(R.id.add_people_price);

        //总价格
        mPayTotalPrice = orderDetailBaseRsp.getBody().get(0).getTotalPrice();
        //other info price 那一列设置值
        BigDecimal surchargePrice = orderDetailBaseRsp.getBody().get(0).getSurchargePrice();
        BigDecimal extraPersonPrice = orderDetailBaseRsp.getBody().get(0).getExtraPersonPrice();
        BigDecimal insurancePrice = orderDetailBaseRsp.getBody().get(0).getInsurancePrice();

        //总价 - 其他费用 = 换算房间费用
        BigDecimal mainPrice = mPayTotalPrice;
        //surchargePrice 其他费用
        if (surchargePrice != null && !surchargePrice.toString().equalsIgnoreCase("0")) {
            mainPrice = mainPrice.subtract(surchargePrice);
            other_info_layout.setVisibility(View.VISIBLE);
            other_info_price.setText("¥"+surchargePrice.toString());
        } else {
            other_info_layout.setVisibility(View.GONE);
        }
        //加人费用
        if (extraPersonPrice != null && !extraPersonPrice.toString().equalsIgnoreCase("0")) {
            mainPrice = mainPrice.subtract(extraPersonPrice);
            add_people_layout.setVisibility(View.VISIBLE);
            add_people_price.setText("¥"+extraPersonPrice.toString());
        } else {
            add_people_layout.setVisibility(View.GONE);
        }
        //保险费用
        if (insurancePrice == null || insurancePrice.toString().equalsIgnoreCase("0")) {

        } else {
            // Insurance has no row of its own; it is only taken out of the room price.
            mainPrice = mainPrice.subtract(insurancePrice);
        }
        night_room_price.setText("¥" + mainPrice.toString());
        TextView total_price = (TextView) getView().findViewById(R.id.total_price);
        total_price.setText("¥"+mPayTotalPrice.toString());
        int orderStatus = orderDetailBaseRsp.getBody().get(0).getOrderStatus();
        // The status decides whether payment stays open: 2 disables the button, the listed codes
        // 1, 0, 23, 24 and 6 hand off to PaySuccessActivity and close this screen, and any other
        // value enables the button.
        switch (orderStatus) {
            case 2 :    //这个是支付成功的状态
                String string = getResources().getString(R.string.pay_ok_wait_check_in_toast);
                showToastMessage(string);
                mPayNow.setBackgroundResource(R.drawable.corner_eeeef2);
                mPayNow.setClickable(false);
                break;
            case 1 :
            case 0 :
            case 23 :
            case 24 :
            case 6 :
                Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
                // Same string as CashierActivity.KEY_ORDER_ID.
                intent.putExtra("key_order_id", mOrderId);
                startActivity(intent);
                getActivity().finish();
                break;
            default :
                mPayNow.setBackgroundResource(R.drawable.bg_red_corner_btn);
                mPayNow.setClickable(true);
                break;
        }
        // Failed loads return before the increment, so methods are requested on the first
        // successful load and not on later resumes unless onActivityCreated resets the counter.
        if (refreshOrderInfoIndex == 0) {
            mPresenter.getGetPayWay(mOrderId);
        }
        refreshOrderInfoIndex = refreshOrderInfoIndex+1;
    }

    @Override
    public void errorMsg(String errorMsg) {
        // Unlike the failure paths in refreshUI, this also hides the whole order content.
        showToastMessage(errorMsg);
        LinearLayout mContentLayout = (LinearLayout) getView().findViewById(R.id.content_layout);
        mContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void gotoPay(String payNowUrl) {
        // Opens the URL in WebViewActivity; this screen stays underneath and re-reads the status
        // on resume.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.KEY_WEB_VIEW_URL, payNowUrl);
        startActivity(intent);
    }

    @Override
    public void refreshPayMenthod(PayMenthodListRsp payMenthodListRsp) {
        // A null or empty response is ignored, keeping any rows already shown.
        if (payMenthodListRsp == null || payMenthodListRsp.getPaymentMethods() == null || payMenthodListRsp.getPaymentMethods().size() < 1) {
            return;
        }
        List<PayMenthodRsp> paymentMethods = payMenthodListRsp.getPaymentMethods();
        mMentodsLayout = (LinearLayout) getView().findViewById(R.id.pay_metod_layout);
        // Cleared first so repeated calls don't stack rows and child positions match the indexes
        // used by clearPaymentState.
        mMentodsLayout.removeAllViews();
        // Sorting is left to the presenter, which is given the current total; n below is the
        // position in this sorted list.
        List<PayMenthodRsp> rsps = mPresenter.sortPaymentList(paymentMethods, mPayTotalPrice);
        for (int n = 0 ; n < rsps.size() ; n ++) {
            final PayMenthodRsp r = rsps.get(n);
            // The first sorted method is preselected, so mPaymentChannel is set as soon as any
            // sorted method exists.
            if (n == 0) {
                //选择第一个支付方式
                r.setCheckSelect(true);
                mPaymentChannel = r.getPaymentCode();
            } else {
                r.setCheckSelect(false);
            }
            PaymentChannel paymentChannel = new PaymentChannel(getContext());
            paymentChannel.setPaymentData(r, n);
            paymentChannel.setPaymentChanelCallBack(new PaymentChannel.PaymentChanelCallBack() {
                @Override
                public void selectPayment(String paymentCode, int index) {
                    mPaymentChannel = paymentCode;
                    clearPaymentState(index);
                }
            });
            // The divider is hidden only on the last row; with three methods, rows 0 and 1 show it
            // and row 2 does not.
            if (n == rsps.size() - 1) {
                paymentChannel.setLineVisbility(false);
            } else {
                paymentChannel.setLineVisbility(true);
            }
            mMentodsLayout.addView(paymentChannel);
        }
        mMentodsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshBeeCloundNumber(BeeCloundNumberRsp beeCloundNumberRsp) {
        // The bill number goes into the orderId argument of the payment call, and the hotel name
        // on screen is used as the body.
        String billNo = beeCloundNumberRsp.getBillNo();
        TextView hotelNaTextView = (TextView) getView().findViewById(R.id.hotel_name);
        String name = hotelNaTextView.getText().toString();
        // Only the ALI and WX codes start a payment; any other code does nothing here.
        if (mPaymentChannel.equals(ALIPAY_TAG)) {
            mPresenter.goAlipay(getActivity(), billNo, name, mPayTotalPrice);
        } else if(mPaymentChannel.equals(WX_TAG)) {
            mPresenter.goWeixinPay(getActivity(), billNo, name, mPayTotalPrice);
        }
    }

    private void clearPaymentState(int index) {
        // Every child is cast to PaymentChannel, which holds because refreshPayMenthod clears the
        // layout and then adds only those; the row at the selected index keeps its state.
        int childCount = mMentodsLayout.getChildCount();
        for (int n = 0 ; n < childCount ; n ++) {
            PaymentChannel pay = (PaymentChannel) mMentodsLayout.getChildAt(n);
            if (n != index) {
                pay.clearClickState();
            }
        }
    }
}
