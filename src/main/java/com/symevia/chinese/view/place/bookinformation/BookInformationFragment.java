/*
 * Shows one room product's booking details and its cancellation rules, and lets a logged-in user
 * go on to place an order. onCreate builds the presenter, whose constructor calls back
 * setPresenter, and reads the BookingInfomation that the activity put in the arguments.
 * onActivityCreated then binds each field to its view, hiding the view whenever the value is
 * missing or blank, and asks the presenter for the cancellation texts. The presenter must be set
 * before onActivityCreated runs, because the cancellation section calls it.
 */
package com.symevia.chinese.view.place.bookinformation;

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
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.place.BedType;
import com.symevia.chinese.api.place.CancellationList;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.view.login.LoginActivity;
import com.symevia.chinese.view.order.edit.OrderActivity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 预订信息页面
 */

public class BookInformationFragment extends BaseFragment implements BookInformationContract.ViewBookInformation {
    /**
     * Set only through setPresenter, which the presenter constructor calls from onCreate.
     */
    private BookInformationContract.PresenterBookInformation mPresenter;
    private BookingInfomation mBookingInformation;

    public static BookInformationFragment newInstance() {
        return new BookInformationFragment();
    }

    /**
     * Creating the presenter here assigns mPresenter as a side effect, so it is ready before
     * onActivityCreated needs it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BookInformationPresenter(this);
        // Relies on the hosting activity having stored the object under the shared key.
        mBookingInformation = (BookingInfomation) getArguments().getSerializable(BookInformationActivity.KEY_BOOKING_INFORMATION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_booking_information_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((ImageView) getView().findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        TextView titleView = (TextView) getView().findViewById(R.id.title);
        String roomName = mBookingInformation.getRoomName();
        // A null, empty or whitespace-only room name hides the title.
        if (null == roomName || roomName.trim().length() < 1) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mBookingInformation.getRoomName());
        }
        Button bookBtn = (Button) getView().findViewById(R.id.book_btn);
        String from = mBookingInformation.getFrom();
        // The book button is hidden only when "from" equals "order_edit" (case-insensitive); any
        // other value, null or blank shows it.
        if (null == from || from.trim().length() <= 0 || !"order_edit".equalsIgnoreCase(from)) {
            bookBtn.setVisibility(View.VISIBLE);
            bookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to the login screen with a slide-up
                    // animation and has to tap book again after logging in.
                    if (null == UserManager.getInstance().getUser()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
                        return;
                    } else {
                        EditOrderBeen editOrderBeen = mBookingInformation.getmEditOrderBeen();
                        // Without order parameters the tap does nothing.
                        if (null == editOrderBeen) {
                            return;
                        }
                        // Copies hotel, product, check-in and check-out dates, room group, room
                        // type and price into the extras under OrderActivity's keys.
                        Intent intent = new Intent(getActivity(), OrderActivity.class);
                        intent.putExtra(OrderActivity.KEY_HOTEL_ID, editOrderBeen.getiHotelId());
                        intent.putExtra(OrderActivity.KEY_HOTEL_PRODUCT_ID, editOrderBeen.getProductId());
                        intent.putExtra(OrderActivity.KEY_CHECK_IN, editOrderBeen.getCheckInDate());
                        intent.putExtra(OrderActivity.KEY_CHECK_OUT, editOrderBeen.getCheckOutDate());
                        intent.putExtra(OrderActivity.KEY_ROOM_GROUP, editOrderBeen.getmRoomGroup());
                        intent.putExtra(OrderActivity.KEY_ROOMTYPE_ID, editOrderBeen.getRoomTypeId());
                        intent.putExtra(OrderActivity.KEY_ROOMTYPE_PRICE, editOrderBeen.getPrice());
                        startActivity(intent);
                    }
                }
            });
        } else {
            bookBtn.setVisibility(View.GONE);
        }

        TextView priceView = (TextView) getView().findViewById(R.id.price);
        TextView afterPriceView = (TextView) getView().findViewById(R.id.after_price);
        // With no total price both price lines are hidden; with a total but no taxes only the
        // plain price line shows.
        if (null == mBookingInformation.getTotalPrice()) {
            priceView.setVisibility(View.GONE);
            afterPriceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            BigDecimal totalPrice = mBookingInformation.getTotalPrice();
            if (null == mBookingInformation.getTaxesAndFees()) {
                afterPriceView.setVisibility(View.GONE);
            } else {
                afterPriceView.setVisibility(View.VISIBLE);
                // After-tax line is total minus taxes and fees: a total of 500 with 50 in taxes
                // shows the after_tax label, then " ¥450", while the price line shows "¥500".
                BigDecimal afterTaxPrice = totalPrice.subtract(mBookingInformation.getTaxesAndFees());
                afterPriceView.setText(getResources().getString(R.string.after_tax) + " ¥" + afterTaxPrice.toString());
            }
            priceView.setText("¥" + totalPrice.toString());
        }
        TextView bedTypeView = (TextView) getView().findViewById(R.id.bed_type);
        List<BedType> bedTypeList = mBookingInformation.getBedTypes();
        if (null == bedTypeList || bedTypeList.size() < 1) {
            bedTypeView.setVisibility(View.GONE);
        } else {
            bedTypeView.setVisibility(View.VISIBLE);
            // Joins the bed type names with commas, then drops the trailing comma; the list is
            // known to be non-empty here, so there is always one to drop. For example "King" and
            // "Twin" become "King,Twin," and then "King,Twin".
            String bedTypes = "";
            for (int i = 0; i < bedTypeList.size(); i++) {
                bedTypes += bedTypeList.get(i).getBedTypeName() + ",";
            }
            bedTypes = bedTypes.substring(0, bedTypes.length() - 1);
            bedTypeView.setText(bedTypes);
        }
        TextView breakfastView = (TextView) getView().findViewById(R.id.breakfasts);
        if (null == mBookingInformation.getBreakfast()) {
            breakfastView.setVisibility(View.GONE);
        } else {
            breakfastView.setVisibility(View.VISIBLE);
            breakfastView.setText(mBookingInformation.getBreakfast());
        }
        TextView maxPersonView = (TextView) getView().findViewById(R.id.max_person);
        if (null == mBookingInformation.getMaxPerson()) {
            maxPersonView.setVisibility(View.GONE);
        } else {
            maxPersonView.setVisibility(View.VISIBLE);
            // A maximum of 2 shows "2 " followed by the guests string.
            maxPersonView.setText(mBookingInformation.getMaxPerson() + " " + getResources().getString(R.string.guests));
        }
        TextView productDesc = (TextView) getView().findViewById(R.id.product_describe);
        String productDes = mBookingInformation.getProductDesc();
        if (null == productDes || productDes.trim().length() < 1) {
            productDesc.setVisibility(View.GONE);
        } else {
            productDesc.setVisibility(View.VISIBLE);
            // The description is HTML, so its tags are rendered rather than shown as text.
            productDesc.setText(Html.fromHtml(productDes));
        }
        TextView cancelDes = (TextView) getView().findViewById(R.id.booking_info_des);
        LinearLayout bookInfoDetailLayout = (LinearLayout) getView().findViewById(R.id.booking_info_detail_layout);
        // A missing cancellation type is treated like type 0: the no-cancel text is shown and the
        // detail rows are hidden.
        if (null == mBookingInformation.getCancellationType()) {
            cancelDes.setText(getResources().getString(R.string.no_cancel));
            bookInfoDetailLayout.setVisibility(View.GONE);
        } else {
            Integer cancelType = mBookingInformation.getCancellationType();
            // Only types 0 and 1 are handled; any other value leaves both views as the layout
            // defines them.
            switch (cancelType) {
                case 0:
                    cancelDes.setText(getResources().getString(R.string.no_cancel));
                    bookInfoDetailLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // Null only when the list is missing or empty; an empty string, when no
                    // refundable entry has an end date, leaves just the cancellable label.
                    String monthDayDes = mPresenter.countMonthDay(mBookingInformation.getCancellationLists());
                    if (null == monthDayDes) {
                        cancelDes.setVisibility(View.GONE);

                    } else {
                        cancelDes.setVisibility(View.VISIBLE);
                        String language = LanguageManager.getInstance().getLanguage();
                        // English puts the date after the label, as in label plus " Mar 15th";
                        // other languages put the date first with no space.
                        if ("en".equalsIgnoreCase(language)) {
                            cancelDes.setText(getResources().getString(R.string.yes_cancel) + " " + monthDayDes);
                        } else {
                            cancelDes.setText(monthDayDes + getResources().getString(R.string.yes_cancel));
                        }
                    }
                    List<CancellationList> cancellationLists = mBookingInformation.getCancellationLists();
                    if (null == cancellationLists || cancellationLists.size() < 1) {
                        bookInfoDetailLayout.setVisibility(View.GONE);
                    } else {
                        bookInfoDetailLayout.setVisibility(View.VISIBLE);
                        // Adds one inflated row per entry whose text is not blank, in list order,
                        // so entries the presenter returns "" for are left out.
                        for (int i = 0; i < cancellationLists.size(); i++) {
                            CancellationList cancellationList = cancellationLists.get(i);
                            String cancelContent = mPresenter.countCancelDes(cancellationList);
                            if (null != cancelContent && cancelContent.trim().length() >= 1) {
                                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.cancel_list_item_layout, null);
                                TextView cancelContentView = (TextView) itemView.findViewById(R.id.item_des);
                                cancelContentView.setText(cancelContent);
                                bookInfoDetailLayout.addView(itemView);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The presenter never calls these view callbacks, so they are left empty.
     */
    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void showToastMessage(String msg) {

    }

    @Override
    protected void hasPermission(boolean isGrantPermission, String permission) {

    }

    /**
     * Called from the BookInformationPresenter constructor.
     */
    @Override
    public void setPresenter(BookInformationContract.PresenterBookInformation presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }
}
