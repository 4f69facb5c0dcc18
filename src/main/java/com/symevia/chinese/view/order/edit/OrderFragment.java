/*
 * Shows the order-editing screen for one hotel product: it reads the booking choices from its
 * arguments, asks the presenter for the product's current detail, then builds the page from that
 * detail in refreshUI. The user sets the room count and fills one guest block per room. The
 * country code is picked in another screen, and that choice comes back as an AccountEvent over
 * EventBus. The room count, the per-room adult count and child ages, and the running total price
 * are kept in fields that the click handlers share. Pressing next validates the guest blocks
 * through the presenter and sends a create-order request; a successful reply opens the cashier
 * screen with the order number.
 */
package com.symevia.chinese.view.order.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.order.CreateOrderReq;
import com.symevia.chinese.api.order.CreateOrderRsp;
import com.symevia.chinese.api.order.EditOrderReq;
import com.symevia.chinese.api.order.Room;
import com.symevia.chinese.api.place.CancellationList;
import com.symevia.chinese.api.place.DetailProduct;
import com.symevia.chinese.api.place.DetailRsp;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.countriesandregions.CountriesAndRegionsActivity;
import com.symevia.chinese.view.order.cost.CostBeen;
import com.symevia.chinese.view.order.cost.CostDetailActivity;
import com.symevia.chinese.view.order.pay.cashier.CashierActivity;
import com.symevia.chinese.view.place.bookinformation.BookInformationActivity;
import com.symevia.chinese.view.place.bookinformation.BookingInfomation;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment implements OrderContract.ViewOrder {
    public static OrderFragment newInstance() {
        return new OrderFragment();
    }
    /**
     * Set from the first product of the detail reply in refreshUI and null until then, so the
     * click handlers that read it return early or rely on refreshUI having run.
     */
    private DetailProduct mCurrentProduct;
    private OrderContract.PresenterOrder mPresenter;
    //order_edit布局中界面
    private LinearLayout mGuestInfoLayout;
    /**
     * Booking choices copied from the fragment arguments in onCreate; roomGroup holds URL-encoded
     * JSON describing the guests of one room.
     */
    private String hotelId,productId,roomGroup,option,roomTypeId,roomTypePrice;
    /**
     * Check-in and check-out times as longs; Bundle.getLong yields 0 when a key is absent.
     */
    private Long checkIn,checkOut;
    /**
     * mRoomNumber is the count of rooms chosen and never drops below 1 once refreshUI has run;
     * mAdultNumber is the adult count for a single room, read from roomGroup.
     */
    private int mRoomNumber,mAdultNumber;
    /**
     * Ages of the children in one room, split from a comma-separated string; stays null when no
     * child ages are given.
     */
    private String[] mChildAges;
    /**
     * Total to pay: the product's total price times mRoomNumber, recomputed after every change to
     * the room count.
     */
    private BigDecimal mTotlePayPrice;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotelId = getArguments().getString(OrderActivity.KEY_HOTEL_ID);
        productId = getArguments().getString(OrderActivity.KEY_HOTEL_PRODUCT_ID);
        checkIn = getArguments().getLong(OrderActivity.KEY_CHECK_IN);
        checkOut = getArguments().getLong(OrderActivity.KEY_CHECK_OUT);
        roomGroup = getArguments().getString(OrderActivity.KEY_ROOM_GROUP);
        option = getArguments().getString(OrderActivity.KEY_OPTION);
        roomTypeId = getArguments().getString(OrderActivity.KEY_ROOMTYPE_ID);
        roomTypePrice = getArguments().getString(OrderActivity.KEY_ROOMTYPE_PRICE);
        // mPresenter is assigned only through setPresenter, and onActivityCreated calls it, so the
        // presenter must have reached setPresenter by then. The EventBus registration that follows
        // is undone in onDestroy.
        new OrderPresenter(this);
        //注册事件接收
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it writes to views. Only the country and region selection is
     * handled: its payload is the dialling code as an Integer, written with a plus sign into the
     * first guest block, the one that carries the contact fields. The guest layout must already
     * have been built by refreshUI.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(AccountEvent event){
        if (event == null) return;
        //国家区号选择结果
        if (event.getType() == AccountEvent.EVENT_COUNTRIES_AND_REGIONS){
            Integer countryCode = (Integer) event.getTypeObj();
            if (countryCode == null) return;
            TextView countryCodeTxt = (TextView)mGuestInfoLayout.getChildAt(0).findViewById(R.id.country_code);
            countryCodeTxt.setText("+" + countryCode);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; refreshUI later makes the scroll view and
        // bottom bar visible.
        return inflater.inflate(R.layout.order_edit_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the detail request from the arguments; both dates go through
        // CalendarUntil.getTimeString, the same formatting the create-order request uses later.
        EditOrderReq editOrderReq = new EditOrderReq();
        editOrderReq.setiHotelId(hotelId);
        editOrderReq.setProductId(productId);
        editOrderReq.setCheckInDate(CalendarUntil.getTimeString(checkIn));
        editOrderReq.setCheckOutDate(CalendarUntil.getTimeString(checkOut));
        editOrderReq.setRoomGroup(roomGroup);
        editOrderReq.setOptions(option);
        // Room type and price are sent only when a room type was passed; roomTypePrice must then
        // be a decimal string, or the BigDecimal constructor throws NumberFormatException.
        if (roomTypeId != null) {
            editOrderReq.setRoomTypeId(roomTypeId);
            editOrderReq.setPrice(new BigDecimal(roomTypePrice));
        }
        mPresenter.orderEditInfo(editOrderReq);
        ((ImageView)getView().findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Presenter resources are released and the reference dropped, then the EventBus
        // registration from onCreate is removed so no further events reach this instance.
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(OrderContract.PresenterOrder presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean hasPermission, String permission) {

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
        // Null or blank messages are ignored; the toast is posted with runOnUiThread so callers on
        // any thread can use this method.
        if (message == null || message.trim().length() < 1) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), message);
            }
        });

    }

    @Override
    public void refreshUI(final DetailRsp data) {
        // A null reply leaves the page as it is; an empty product list shows the no-schedule
        // message instead of building the page.
        if (data == null) return;
        List<DetailProduct> products = data.getProducts();
        if (products == null || products.size() < 1) {
            showToastMessage(getResources().getString(R.string.room_no_schedule));
            return;
        }
        // Only the first product is used, both here and in all the click handlers below.
        mCurrentProduct = products.get(0);
        final ScrollView scrollView = (ScrollView)getView().findViewById(R.id.scrollView);
        final CardView bottomLayout = (CardView)getView().findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        //设置hotelName
        TextView hotelName = (TextView)getView().findViewById(R.id.hotel_name);
        hotelName.setText(data.getDetail().getHotelNameEn());
        //点击跳转入住详情页
        RelativeLayout roomNameLayout = (RelativeLayout)getView().findViewById(R.id.room_name_layout);
        roomNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentProduct == null) return;
                BookingInfomation information = new BookingInfomation();
                information.setRoomName(mCurrentProduct.getRoomName());
                if (mCurrentProduct.getBedTypes() != null && mCurrentProduct.getBedTypes().size() > 0) {
                    information.setBedNames(mCurrentProduct.getBedTypes().get(0).getBedTypeName());
                    information.setBedTypes(mCurrentProduct.getBedTypes());
                }
                information.setBreakfast(mCurrentProduct.getBreakfast());
                information.setProductDesc(mCurrentProduct.getProductDesc());
                information.setCancellationDesc(mCurrentProduct.getCancellationDesc());
                information.setCancellationLists(mCurrentProduct.getCancellationLists());
                information.setCancellationType(mCurrentProduct.getCancellationType());
                information.setIsInstantConfirm(mCurrentProduct.getIsInstantConfirm());
                information.setMaxPerson(mCurrentProduct.getMaxPersonNum());
                information.setTaxesAndFees(mCurrentProduct.getTaxesAndFees());
                information.setTotalPrice(mCurrentProduct.getTotalPrice());
                information.setFrom("order_edit");
                Intent startBookInformationIntent = new Intent(getActivity(), BookInformationActivity.class);
                startBookInformationIntent.putExtra(BookInformationActivity.KEY_BOOKING_INFORMATION, information);
                startActivity(startBookInformationIntent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.null_anim);
            }
        });
        //roomName
        TextView roomName = (TextView)getView().findViewById(R.id.room_name);
        roomName.setText(data.getProducts().get(0).getRoomName());
        //入住、离店时间
        TextView bookingTimeTxt = (TextView)getView().findViewById(R.id.booking_time);
        // The presenter combines the chosen dates with the hotel's check-in and check-out times
        // into three strings; the first goes on one line, the second and third are joined on the
        // next.
        String[] times = mPresenter.countInOutTime(checkIn, checkOut, data.getDetail().getCheckIn(), data.getDetail().getCheckOut());
        bookingTimeTxt.setText(times[0] + "\n" + times[1] + times[2]);
        //床型
        LinearLayout bedTypeLayout = (LinearLayout) getView().findViewById(R.id.bed_type_layout);
        // The bed row is hidden when the product lists no bed types; otherwise only the first bed
        // type's name is shown.
        if (data.getProducts().get(0).getBedTypes() == null || data.getProducts()
                .get(0).getBedTypes().size() < 1) bedTypeLayout.setVisibility(View.GONE);
        else {
            bedTypeLayout.setVisibility(View.VISIBLE);
            TextView bedTypeDes = (TextView)getView().findViewById(R.id.bed_type_des);
            bedTypeDes.setText(data.getProducts().get(0).getBedTypes().get(0).getBedTypeName());
        }
        //取消政策
        LinearLayout cancelPolicyLayout = (LinearLayout)getView().findViewById(R.id.cancel_policy_layout);
        List<CancellationList> CancellationLists = data.getProducts().get(0).getCancellationLists();
        // One item view is added per cancellation rule whose presenter description is non-blank;
        // rules with an empty description are skipped, and the whole section is hidden when there
        // are no rules.
        if (CancellationLists != null && CancellationLists.size() >= 1) {
            cancelPolicyLayout.setVisibility(View.VISIBLE);
            LinearLayout cancelLayout = (LinearLayout)getView().findViewById(R.id.cancel_layout);
            for (int i=0; i<CancellationLists.size(); i++) {
               String des = mPresenter.countCancelDes(CancellationLists.get(i));
                if (des == null || des.trim().length() < 1) continue;
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cancel_list_item_layout, null);
                TextView text = (TextView)view.findViewById(R.id.item_des);
                text.setText(des);
                cancelLayout.addView(view);
            }
        } else {
            cancelPolicyLayout.setVisibility(View.GONE);
        }
        //房客信息
        mGuestInfoLayout = (LinearLayout)getView().findViewById(R.id.guest_info_layout);
        // Starts at one room; while the guest layout is still empty, add_reduce_guestInfo adds the
        // first block, the one with the contact fields.
        mRoomNumber = 1;
        add_reduce_guestInfo(true);
        //总价格信息
        mTotlePayPrice = products.get(0).getTotalPrice();
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(mRoomNumber));
        mTotlePayPrice = mTotlePayPrice.multiply(bigDecimal);
        //获取房间、大人、小孩的信息
        try {
            // roomGroup is URL-decoded and parsed as a JSON array, and only its first object is
            // read for one room's adults and child ages, e.g. childAges "5,8" gives two children.
            // A decode or JSON error is only printed, leaving mAdultNumber and mChildAges as they
            // were.
            String urlDecoderRoomGroup = URLDecoder.decode(roomGroup, "UTF-8");
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(urlDecoderRoomGroup);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                mAdultNumber = Integer.parseInt(jsonObject.getString("numberOfAdults"));
                String childAges = jsonObject.getString("childAges");
                if (childAges != null && childAges.trim().length() > 0) {
                    mChildAges = childAges.split(",");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //设置房间信息
        final TextView guest_des = (TextView)getView().findViewById(R.id.guest_des);
        // The label shows the guests of one room; the child part appears only when child ages were
        // given.
        if (mChildAges == null || mChildAges.length < 1 )
            guest_des.setText("(" + mAdultNumber + getResources().getString(R.string.adult) + ")");
        else
            guest_des.setText("(" + mAdultNumber + getResources().getString(R.string.adult) +
                    "," + mChildAges.length + getResources().getString(R.string.children) + ")");
        final ImageView reduceImg = (ImageView)getView().findViewById(R.id.room_reduce_img);
        final ImageView roomAddImg = (ImageView)getView().findViewById(R.id.room_add_img);
        final TextView roomNumberTxt = (TextView)getView().findViewById(R.id.room_content);
        // Kept so the room-count handlers can re-read the same product's price.
        final List<DetailProduct> finalProducts = products;
        reduceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below one room; at one room a message is shown and nothing
                // changes.
                if (mRoomNumber < 2) {
                    showToastMessage(getResources().getString(R.string.reduce_room_number_des));
                    return;
                }
                // Decrementing is followed by removing the last guest block, so there stays one
                // block per room.
                mRoomNumber--;
                roomNumberTxt.setText(String.valueOf(mRoomNumber));
                //房间信息
                add_reduce_guestInfo(false);
                //总价格信息
                mTotlePayPrice = finalProducts.get(0).getTotalPrice();
                // The total is rebuilt from the product's price, not from the previous total, e.g.
                // price 300 with 2 rooms gives 600.
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(mRoomNumber));
                mTotlePayPrice = mTotlePayPrice.multiply(bigDecimal);
                ((TextView)getView().findViewById(R.id.order_pay_price)).setText("¥" + mTotlePayPrice.toString());
                // The minus icon looks enabled only while there is more than one room to remove.
                if (mRoomNumber > 1) reduceImg.setImageResource(R.mipmap.reduce_img);
                else reduceImg.setImageResource(R.mipmap.un_reduce_img);
                //设置房间信息
                int room = mRoomNumber;
                // Guest counts scale with rooms because each room holds the same party: 2 adults
                // and child ages "5,8" with 3 rooms show 6 adults and 6 children.
                int adultNumber = mAdultNumber * room;
                int childNumber = 0;
                if (mChildAges != null && mChildAges.length >= 1) childNumber = mChildAges.length * room;
                if (mChildAges == null || mChildAges.length < 1 )
                    guest_des.setText("(" + adultNumber + getResources().getString(R.string.adult) + ")");
                else
                    guest_des.setText("(" + adultNumber + getResources().getString(R.string.adult) +
                            "," + childNumber + getResources().getString(R.string.children) + ")");
            }
        });
        roomAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding has no upper limit here; it appends a guest block numbered after the
                // existing ones and rescales price, icon and guest counts the same way as
                // removing.
                mRoomNumber++;
                roomNumberTxt.setText(String.valueOf(mRoomNumber));
                //房间信息
                add_reduce_guestInfo(true);
                //总价格信息
                mTotlePayPrice = finalProducts.get(0).getTotalPrice();
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(mRoomNumber));
                mTotlePayPrice = mTotlePayPrice.multiply(bigDecimal);
                ((TextView)getView().findViewById(R.id.order_pay_price)).setText("¥" + mTotlePayPrice.toString());
                if (mRoomNumber > 1) reduceImg.setImageResource(R.mipmap.reduce_img);
                else reduceImg.setImageResource(R.mipmap.un_reduce_img);
                //设置房间信息
                int room = mRoomNumber;
                int adultNumber = mAdultNumber * room;
                int childNumber = 0;
                if (mChildAges != null && mChildAges.length >= 1) childNumber = mChildAges.length * room;
                if (mChildAges == null || mChildAges.length < 1 )
                    guest_des.setText("(" + adultNumber + getResources().getString(R.string.adult) + ")");
                else
                    guest_des.setText("(" + adultNumber + getResources().getString(R.string.adult) +
                            "," + childNumber + getResources().getString(R.string.children) + ")");
            }
        });
        //刷新房间信息
        roomNumberTxt.setText(String.valueOf(mRoomNumber));
        //下一步
        Button nextButton = (Button)getView().findViewById(R.id.order_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取guestInfoLayout里面的子view的长度
                int guestInfoItemCount = mGuestInfoLayout.getChildCount();
                // No order is built without at least one guest block.
                if (guestInfoItemCount < 1) {
                    showToastMessage(getResources().getString(R.string.edit_guest_info));
                    return;
                }
                View[] guestViews = new View[guestInfoItemCount];
                for (int i=0; i<guestInfoItemCount; i++)
                    guestViews[i] = mGuestInfoLayout.getChildAt(i);
                // The presenter checks every guest block; a non-blank result is the error message
                // to show, and the order is not created.
                String checkMsg = mPresenter.checkInputMethod(guestViews);
                if (checkMsg != null && checkMsg.trim().length() > 0) {
                    showToastMessage(checkMsg);
                    return;
                }
                // Email and phone come from the first block only, the one whose contact fields are
                // visible; the 1 and 2 select which of the two the presenter returns.
                String email = mPresenter.getEmailOrPhone(guestViews[0], 1);
                String phone = mPresenter.getEmailOrPhone(guestViews[0], 2);
                //创建订单
                CreateOrderReq createOrderReq = new CreateOrderReq();
                // Amounts are sent in CNY at an exchange rate of 1, so the real and converted
                // amounts are the same total, which also serves as both room price and pay price.
                createOrderReq.setRealCurrency("CNY");
                createOrderReq.setRealCurrencyAmount(mTotlePayPrice.toString());
                createOrderReq.setCurrencyAmount(mTotlePayPrice.toString());
                createOrderReq.setExchangeRate(new BigDecimal("1"));
                createOrderReq.setHotelId(data.getHotelId());
                createOrderReq.setRoomTypeId(roomTypeId);
                createOrderReq.setProductId(productId);
                createOrderReq.setCheckInDate(CalendarUntil.getTimeString(checkIn));
                createOrderReq.setCheckOutDate(CalendarUntil.getTimeString(checkOut));
                createOrderReq.setTotalRoomPrice(mTotlePayPrice);
                createOrderReq.setTotalPayPrice(mTotlePayPrice);
                createOrderReq.setContactMobile(phone);
                createOrderReq.setContactEmail(email);
                createOrderReq.setRoomName(mCurrentProduct.getRoomName());
                if (mCurrentProduct.getBedTypes() != null && mCurrentProduct.getBedTypes().size() > 0) {
                    createOrderReq.setBedTypeName(mCurrentProduct.getBedTypes().get(0).getBedTypeName());
                }
                // Rooms are built from the guest blocks with the per-room adult count and child
                // ages; allTravelers is derived from those rooms, so the rooms must be built
                // first.
                List<Room> rooms = mPresenter.createRoomsData(guestViews, mAdultNumber, mChildAges);
                createOrderReq.setRooms(rooms);
                createOrderReq.setAllTravelers(mPresenter.allTravelers(rooms));
                mPresenter.createOrder(createOrderReq);
            }
        });
        //费用明细
        LinearLayout priceLayout = (LinearLayout)getView().findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentProduct == null) return;
                CostBeen costBeen = new CostBeen();
                costBeen.setTotlePrice(mTotlePayPrice);
                // The night count is the CalendarUntil.countDay result between the two dates minus
                // one.
                costBeen.setNight(CalendarUntil.countDay(CalendarUntil.getTimeString(checkIn),
                        CalendarUntil.getTimeString(checkOut)) - 1);
                costBeen.setRoomNumber(mRoomNumber);
                // The product's fees are for one room, like its total price.
                BigDecimal rooms = new BigDecimal(String.valueOf(mRoomNumber));
                if (mCurrentProduct.getExtraPersonFees() != null)
                    costBeen.setAddPersonPrice(mCurrentProduct.getExtraPersonFees().multiply(rooms));
                if (mCurrentProduct.getTaxesAndFees() != null)
                    costBeen.setOtherPrice(mCurrentProduct.getTaxesAndFees().multiply(rooms));
                // The room-night part is what remains of the total after the scaled fees are taken
                // off, e.g. total 600 for 2 rooms with extra-person fees 50 and taxes 30 per room
                // gives 600 - 100 - 60 = 440. A null fee is left unset and not subtracted.
                BigDecimal roomNightPrice = new BigDecimal(mTotlePayPrice.toString());
                if (costBeen.getAddPersonPrice() != null)
                    roomNightPrice = roomNightPrice.subtract(costBeen.getAddPersonPrice());
                if (costBeen.getOtherPrice() != null) {
                    roomNightPrice = roomNightPrice.subtract(costBeen.getOtherPrice());
                }
                costBeen.setRoomNightPrice(roomNightPrice);
                Intent startCostDetailIntent = new Intent(getActivity(), CostDetailActivity.class);
                startCostDetailIntent.putExtra("key_order_cost_info", costBeen);
                startActivity(startCostDetailIntent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.null_anim);
            }
        });
        //订单金额
        TextView orderPriceTxt = (TextView)getView().findViewById(R.id.order_pay_price);
        // Shows the one-room total set above; the room-count handlers later update this same view.
        orderPriceTxt.setText( "¥" + mTotlePayPrice.toString());
    }

    @Override
    public void createOrderResult(CreateOrderRsp rsp) {
        // A null reply, or any code other than "200" (compared ignoring case), shows the server
        // message, or a generic failure text when that message is blank.
        if (rsp == null) {
            showToastMessage(getResources().getString(R.string.create_order_fail));
            return;
        }
        String code = rsp.getCode();
        if (!"200".equalsIgnoreCase(code)) {
            String message = rsp.getMessage();
            if (message == null || message.trim().length() < 1) showToastMessage(getResources().getString(R.string.create_order_fail));
            else showToastMessage(message);
            return;
        }
        // On success the body is the order number; the cashier screen opens with it and this
        // activity finishes, so going back does not return to the edit page.
        String orderNumber = rsp.getBody();
        //跳转到支付界面
        Intent cashierIntent = new Intent(getActivity(), CashierActivity.class);
        cashierIntent.putExtra(CashierActivity.KEY_ORDER_ID, orderNumber);
        startActivity(cashierIntent);
        getActivity().finish();
    }


    //添加或减少房客信息
    private void add_reduce_guestInfo(boolean isAdd) {
        // Adding inflates one guest block and appends it. The first block shows the email and
        // phone fields, has the plain title and opens the country picker. Later blocks hide those
        // fields and carry their position in the title, e.g. the third reads guests 3. Removing
        // drops the last block; the only removing caller does so only when more than one room
        // remained.
        if (isAdd) {
            //房客信息控件
            View guestInfoLayout = LayoutInflater.from(getContext()).inflate(R.layout.order_guest_info_item_layout, null);
            LinearLayout emailPhoneLayout = (LinearLayout)guestInfoLayout.findViewById(R.id.email_phone_layout);
            TextView guestName = (TextView)guestInfoLayout.findViewById(R.id.guest_name);
            int count = mGuestInfoLayout.getChildCount();
            if (count < 1) {
                emailPhoneLayout.setVisibility(View.VISIBLE);
                guestName.setText(getResources().getString(R.string.guests));
                LinearLayout countryCodeLayout = (LinearLayout)guestInfoLayout.findViewById(R.id.country_code_layout);
                countryCodeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent countryIntent = new Intent(getActivity(), CountriesAndRegionsActivity.class);
                        startActivity(countryIntent);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.null_anim);
                    }
                });
            } else {
                emailPhoneLayout.setVisibility(View.GONE);
                guestName.setText(getResources().getString(R.string.guests) + " " + (count + 1));
            }
            mGuestInfoLayout.addView(guestInfoLayout);
        } else {
            int count = mGuestInfoLayout.getChildCount();
            mGuestInfoLayout.removeViewAt(count - 1);
        }
    }
}
