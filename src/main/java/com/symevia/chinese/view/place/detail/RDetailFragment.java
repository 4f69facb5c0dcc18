/*
 * Shows one hotel's detail screen. onCreate reads the hotel id and the check-in and check-out
 * dates from the arguments. onActivityCreated sends a detail request for one adult and asks for
 * the coin list. The presenter answers through the two refreshUI overloads, which fill the views
 * and wire their click handlers. EventBus subscribers take the results of the guest and date
 * pickers, rebuild the occupancy JSON in mRoomGroup and fetch the details again. Taps on room
 * products open the booking summary, the order form, the login screen or the image viewer, all
 * with the same hotel, dates and mRoomGroup.
 */
package com.symevia.chinese.view.place.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrodor.libary.utils.CalendarUntil;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.place.DetailProduct;
import com.symevia.chinese.api.place.DetailReq;
import com.symevia.chinese.api.place.DetailRsp;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.view.SearchEvent;
import com.symevia.chinese.view.coin.CoinItem;
import com.symevia.chinese.view.date.DateActivity;
import com.symevia.chinese.view.image.BigImageActivity;
import com.symevia.chinese.view.login.LoginActivity;
import com.symevia.chinese.view.order.edit.OrderActivity;
import com.symevia.chinese.view.place.bookinformation.BookInformationActivity;
import com.symevia.chinese.view.place.bookinformation.BookingInfomation;
import com.symevia.chinese.view.place.bookinformation.EditOrderBeen;
import com.symevia.chinese.view.place.facilities.FacilitiesActiviy;
import com.symevia.chinese.view.place.guests.ChildBeen;
import com.symevia.chinese.view.place.guests.GuestsActivity;
import com.symevia.chinese.view.place.guests.GuestsEvent;
import com.symevia.chinese.view.place.hoteldescription.HotelDescription;
import com.symevia.chinese.view.place.hoteldescription.HotelDescriptionActivity;
import com.symevia.chinese.view.place.hotelpolicies.HotelPolicies;
import com.symevia.chinese.view.place.hotelpolicies.HotelPoliciesActivity;
import com.symevia.chinese.view.web.WebViewActivity;
import com.symevia.chinese.widget.CustomGridView;
import com.symevia.chinese.widget.DetailPrductsView;
import com.symevia.chinese.widget.LineBreakLayout;
import com.symevia.chinese.widget.ObservableScrollView;
import com.symevia.chinese.widget.RoundImageView;
import com.symevia.chinese.widget.TagLable;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View side of the RDetail contract. It keeps the current search state (dates, adults, children,
 * encoded room group), so that every re-request and every screen it opens uses the same values.
 */
public class RDetailFragment extends BaseFragment implements RDetailContract.ViewRDetail {

    /**
     * String posted on EventBus to ask this fragment to scroll to the room list. anchorIndex
     * compares it case-insensitively.
     */
    public static final String KEY_ANCHOR_ROOM = "key_anchor_room";

    private ImageView mBackImg;
    private ObservableScrollView mScrollView;
    /**
     * Nothing in this class changes it, so the room count shown is always 1.
     */
    private int mRoomNumber = 1;
    private int mAdultNumber = 1;
    /**
     * Starts with zero children and empty ages. updateGuests replaces the whole object with the
     * one carried by a GuestsEvent.
     */
    private ChildBeen mChildObj;
    private RelativeLayout mTitleLayout;
    private TextView mAdultsNumberTxt;
    private TextView mChildrenNumberTxt;
    private LinearLayout mRoomContent;
    /**
     * Set only through setPresenter. onDestroy sets it to null after releasing its resources.
     */
    private RDetailContract.PresenterRDetail mPresenter;
    private RollPagerView mRollViewPager;
    /**
     * Null until the first non-null refreshUI(DetailRsp). Until then the scroll listener does
     * nothing, and the map click reads whatever was stored last.
     */
    private DetailRsp mDetailInfo;
    /**
     * Together with checkOutDate, these come from the arguments or from a SearchEvent.
     * CalendarUntil.getTimeString formats them for requests, and the presenter formats them for
     * display.
     */
    private Long checkInDate;
    private Long checkOutDate;
    /**
     * Always has at least one entry once refreshUI has run, because an empty image list is
     * replaced by a one-entry placeholder array.
     */
    private String[] mHotelImgs;
    /**
     * URL-encoded JSON array that describes the occupancy. It is rebuilt on every request and
     * handed unchanged to the booking and order screens.
     */
    private String mRoomGroup;
    private String iHotelId;

    public static RDetailFragment newInstance() {
        return new RDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. getLong returns 0 when a key is absent.
        iHotelId = getArguments().getString(RDetailActivity.KEY_HOTEL_ID);
        checkInDate = getArguments().getLong(RDetailActivity.KEY_CHECK_IN);
        checkOutDate = getArguments().getLong(RDetailActivity.KEY_CHECK_OUT);

        //初始化儿童
        mChildObj = new ChildBeen();
        // Zero children with no ages, so getHotelDetailInfo leaves childAges out until the guest
        // picker sends a value.
        mChildObj.setChildNumber(0);
        mChildObj.setChildContent("");

        new RDetailPresenter(this);

        // Registered for the fragment's whole lifetime and unregistered in onDestroy. The
        // subscribers write to views that refreshUI assigns, so they expect the details to have
        // loaded first.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.result_detail_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here and not in onCreate, because getView() only returns the layout
        // after onCreateView.
        mBackImg = (ImageView) getView().findViewById(R.id.close);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mTitleLayout = (RelativeLayout) getView().findViewById(R.id.title_layout);
        mRollViewPager = (RollPagerView) getView().findViewById(R.id.roll_view_pager);
        mScrollView = (ObservableScrollView) getView().findViewById(R.id.scrollview);
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // location[1] is the pager's top edge on screen, so the test holds while any of
                // the pager is still visible. Example: height 500 and top -300 gives -300 > -500,
                // so the bar stays transparent. A top of -600 makes the bar solid.
                if (mRollViewPager != null && mRollViewPager.getViewPager() != null && mDetailInfo != null) {
                    int[] location = new int[2];
                    mRollViewPager.getViewPager().getLocationOnScreen(location);
                    if (location[1] > -mRollViewPager.getViewPager().getHeight()) {
                        setVisible(false);
                    } else {
                        setVisible(true);
                    }
                } else {
                    return;
                }
            }
        });

        // The first request always uses one adult and no child ages, which matches the starting
        // values of mAdultNumber and mChildObj.
        DetailReq detailReq = new DetailReq();
        detailReq.setiHotelId(iHotelId);
        detailReq.setCheckInDate(CalendarUntil.getTimeString(checkInDate));
        detailReq.setCheckOutDate(CalendarUntil.getTimeString(checkOutDate));

        // Builds [{"numberOfAdults":1}]. URL-encoded as UTF-8, this becomes
        // %5B%7B%22numberOfAdults%22%3A1%7D%5D.
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("numberOfAdults", 1);
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Java guarantees UTF-8 support, so this catch is not reached in practice. If it were,
            // the request would go out with no room group.
            mRoomGroup = URLEncoder.encode(jsonArray.toString(), "UTF-8");
            detailReq.setRoomGroup(mRoomGroup);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Two requests run independently. Their results come back through refreshUI(DetailRsp) and
        // refreshUI(List<CoinItem>), in no fixed order.
        mPresenter.getHotelDetail(detailReq);
        mPresenter.getCoinList();
    }


    /**
     * true gives a white bar with the regular back arrow, used once the carousel has scrolled off.
     * false gives a transparent bar with the other arrow icon over the images.
     */
    public void setVisible(boolean isVisible) {
        if (isVisible) {
            mTitleLayout.setBackgroundColor(getResources().getColor(R.color.color_fff));
            mBackImg.setBackgroundResource(R.mipmap.ic_arrow_left);
        } else {
            mTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            mBackImg.setBackgroundResource(R.mipmap.ic_arrow_left_ff);
        }
    }


    @Override
    public void setPresenter(RDetailContract.PresenterRDetail presenter) {
        this.mPresenter = presenter;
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
    public void showToastMessage(final String msg) {
        // Blank or null messages are dropped. The toast is posted to the UI thread, so callers may
        // run on any thread.
        if (msg == null || msg.trim().length() < 1) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before super.onDestroy. Unregistering comes last, so an event
        // could still be delivered to the fragment after its presenter has been set to null.
        mPresenter.gcResource();
        mPresenter = null;
        mDetailInfo = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every String posted on the bus reaches this method, and only KEY_ANCHOR_ROOM acts. It relies
     * on refreshUI(DetailRsp) having run, since that is where mRoomContent is assigned.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void anchorIndex(String tag) {
        if (tag == null || tag.trim().length() < 1) {
            return;
        }

        // getTop is the offset inside the room list's parent. smoothScrollTo uses it as the target
        // scroll position.
        if (tag.equalsIgnoreCase(KEY_ANCHOR_ROOM)) {
            int top = mRoomContent.getTop();
            mScrollView.smoothScrollTo(0, top);
        }

    }

    //居住人数选择结果
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateGuests(GuestsEvent event) {
        if (event == null) {
            return;
        }
        // The adult count and child object are both taken from the event. The text views used next
        // are assigned in refreshUI(DetailRsp).
        mAdultNumber = event.getmAdultNumber();
        mChildObj = event.getmChildObj();
        mAdultsNumberTxt.setText(String.valueOf(mAdultNumber));
        mChildrenNumberTxt.setText(String.valueOf(mChildObj.getChildNumber()));

        // Re-fetches with the new occupancy and the current dates, and refreshUI(DetailRsp) then
        // rebuilds the room list.
        getHotelDetailInfo();
    }

    /**
     * Same request shape as the first load, but it uses the current adult count and child ages.
     * Example: 2 adults with child content "5,8" builds [{"numberOfAdults":2,"childAges":"5,8"}]
     * before encoding.
     */
    private void getHotelDetailInfo() {
        DetailReq detailReq = new DetailReq();
        detailReq.setiHotelId(iHotelId);
        detailReq.setCheckInDate(CalendarUntil.getTimeString(checkInDate));
        detailReq.setCheckOutDate(CalendarUntil.getTimeString(checkOutDate));

        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("numberOfAdults", mAdultNumber);

            //儿童的指定年纪
            if (mChildObj.getChildContent() != null && mChildObj.getChildContent().length() > 0) {
                object.put("childAges", mChildObj.getChildContent());
            }
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // mRoomGroup is overwritten before the response arrives. A product tapped in the
            // meantime passes the new occupancy along with the old product list.
            mRoomGroup = URLEncoder.encode(jsonArray.toString(), "UTF-8");
            detailReq.setRoomGroup(mRoomGroup);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mPresenter.getHotelDetail(detailReq);
    }

    //日期选择结果
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void searchResult(SearchEvent event) {
        if (event == null) {
            return;
        }

        // Only date searches are handled here; SearchEvents of any other type are ignored.
        if ("search_type_date".equalsIgnoreCase(event.getSearchType())) {
            checkInDate = event.getStartTime();
            checkOutDate = event.getEndTime();

            TextView checkInTimeTxt = (TextView) getView().findViewById(R.id.check_in_time);
            TextView nightNumberTxt = (TextView) getView().findViewById(R.id.night_number);
            TextView checkOutTimeTxt = (TextView) getView().findViewById(R.id.check_out_time);
            checkInTimeTxt.setText(mPresenter.countTimeStyle(checkInDate));
            nightNumberTxt.setText(mPresenter.countNday(checkInDate, checkOutDate));
            checkOutTimeTxt.setText(mPresenter.countTimeStyle(checkOutDate));

            // Re-fetches with the new dates and the current guest selection.
            getHotelDetailInfo();
        }
    }

    @Override
    public void refreshUI(final DetailRsp detailRsp) {
        if (detailRsp == null) {
            return;
        }

        // The title bar and the content are shown only once the details arrive.
        mTitleLayout.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        mDetailInfo = detailRsp;
        //轮播图片
        mHotelImgs = detailRsp.getDetail().getHotelImages();
        final TextView imgIndex = (TextView) getView().findViewById(R.id.current_image_index);
        // With no images, the index label is hidden and one placeholder entry is used.
        // NormalAdapter still builds a URL from it, and its placeholder drawable covers the load.
        if (mHotelImgs == null || mHotelImgs.length < 1) {
            imgIndex.setVisibility(View.GONE);
            mHotelImgs = new String[1];
            mHotelImgs[0] = "defult";
        } else {
            imgIndex.setVisibility(View.VISIBLE);
            imgIndex.setText("1/" + mHotelImgs.length);
        }


        // Auto-plays every 3000 ms with a 1000 ms transition. The default hint dots are removed
        // because the text label shows the position.
        mRollViewPager.setPlayDelay(3000);
        mRollViewPager.setAnimationDurtion(1000);
        mRollViewPager.setAdapter(new NormalAdapter(mHotelImgs));
        mRollViewPager.setHintView(null);
        mRollViewPager.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is 1-based. Page position 2 of 5 images reads "3/5".
                imgIndex.setText((position + 1) + "/" + mHotelImgs.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //名字地址
        TextView nameTxt = (TextView) getView().findViewById(R.id.detail_name);
        TextView addressTxt = (TextView) getView().findViewById(R.id.detail_address);
        // Only "en" picks the English name and address. Every other language setting shows the
        // Chinese fields.
        if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
            nameTxt.setText(detailRsp.getDetail().getHotelNameEn());
            addressTxt.setText(detailRsp.getDetail().getAddressEn());
        } else {
            nameTxt.setText(detailRsp.getDetail().getHotelNameCn());
            addressTxt.setText(detailRsp.getDetail().getAddressCn());
        }

        ImageView locationImg = (ImageView) getView().findViewById(R.id.location_img);
        locationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter builds the map-points query from the stored details. If it is null
                // or blank, the page opens without that parameter.
                String mapUrl = mPresenter.mapUrlCreate(mDetailInfo);
                String pathUrl = "";
                if (mapUrl != null && mapUrl.trim().length() > 0) {
                    pathUrl = "http://www.hotels.example/list?remap=N&onlyMap=Y&mapPoints=" + mapUrl;
                } else {
                    pathUrl = "http://www.hotels.example/list?remap=N&onlyMap=Y";
                }

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.KEY_WEB_VIEW_URL, pathUrl);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });
        //评分
        TextView gradeTxt = (TextView) getView().findViewById(R.id.result_grade);
        // A missing detail or score shows "0". Otherwise the score's toString() is shown as it is.
        if (detailRsp.getDetail() != null && detailRsp.getDetail().getCommentScore() != null) {
            gradeTxt.setText(detailRsp.getDetail().getCommentScore().toString());
        } else {
            gradeTxt.setText("0");
        }

        ImageView star1 = (ImageView) getView().findViewById(R.id.star_1);
        ImageView star2 = (ImageView) getView().findViewById(R.id.star_2);
        ImageView star3 = (ImageView) getView().findViewById(R.id.star_3);
        ImageView star4 = (ImageView) getView().findViewById(R.id.star_4);
        ImageView star5 = (ImageView) getView().findViewById(R.id.star_5);
        // Only 1 to 5 change the stars. Any other value leaves the five stars as the layout
        // defined them.
        switch (detailRsp.getDetail().getStar()) {
            case 1:
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.GONE);
                star3.setVisibility(View.GONE);
                star4.setVisibility(View.GONE);
                star5.setVisibility(View.GONE);
                break;
            case 2:
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.GONE);
                star4.setVisibility(View.GONE);
                star5.setVisibility(View.GONE);
                break;
            case 3:
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.GONE);
                star5.setVisibility(View.GONE);
                break;
            case 4:
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                star5.setVisibility(View.GONE);
                break;
            case 5:
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                star5.setVisibility(View.VISIBLE);
                break;

        }

        //check in time and check out time
        LinearLayout dateSelectLayout = (LinearLayout) getView().findViewById(R.id.date_select_layout);
        dateSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current dates. Its choice returns as a SearchEvent to
                // searchResult and not as an activity result.
                Intent intent = new Intent(getActivity(), DateActivity.class);
                intent.putExtra("key_start_time", checkInDate);
                intent.putExtra("key_end_time", checkOutDate);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });
        TextView checkInTimeTxt = (TextView) getView().findViewById(R.id.check_in_time);
        TextView nightNumberTxt = (TextView) getView().findViewById(R.id.night_number);
        TextView checkOutTimeTxt = (TextView) getView().findViewById(R.id.check_out_time);
        // The presenter formats both dates and the night count for display.
        checkInTimeTxt.setText(mPresenter.countTimeStyle(checkInDate));
        nightNumberTxt.setText(mPresenter.countNday(checkInDate, checkOutDate));
        checkOutTimeTxt.setText(mPresenter.countTimeStyle(checkOutDate));

        //客人
        LinearLayout guestsPerRoomLayout = (LinearLayout) getView().findViewById(R.id.guests_per_room_layout);
        guestsPerRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adult count and child object go to the picker. The selection returns
                // as a GuestsEvent to updateGuests.
                Intent intent = new Intent(getActivity(), GuestsActivity.class);
                intent.putExtra("key_adult_number", mAdultNumber);
                intent.putExtra("key_child_number", mChildObj);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        TextView roomNumberTxt = (TextView) getView().findViewById(R.id.room_number);
        // These two fields are assigned only here, and updateGuests relies on them.
        mAdultsNumberTxt = (TextView) getView().findViewById(R.id.adults_number);
        mChildrenNumberTxt = (TextView) getView().findViewById(R.id.children_number);
        roomNumberTxt.setText(String.valueOf(mRoomNumber));
        mAdultsNumberTxt.setText(String.valueOf(mAdultNumber));
        mChildrenNumberTxt.setText(String.valueOf(mChildObj.getChildNumber()));

        //房间列表
        mRoomContent = (LinearLayout) getView().findViewById(R.id.products_detail);
        // The presenter splits the products into room ids. Each id becomes one DetailPrductsView
        // filled with the products that mergeSpace returns for it.
        String[] roomIds = mPresenter.breakUpRoomId(detailRsp.getProducts());
        if (roomIds == null || roomIds.length < 1) {
            // The view is hidden but not cleared, so views from an earlier response stay in it.
            mRoomContent.setVisibility(View.GONE);
        } else {
            mRoomContent.setVisibility(View.VISIBLE);
            // Views are cleared before adding, so each refresh replaces the room groups instead of
            // appending to them.
            mRoomContent.removeAllViews();

            for (int index = 0; index < roomIds.length; index++) {
                DetailPrductsView prductsView = new DetailPrductsView(getContext());
                // Each group's callbacks capture that group's own final product list.
                final List<DetailProduct> products = mPresenter.mergeSpace(roomIds[index], detailRsp.getProducts());
                // Only the first group gets true for the second argument.
                prductsView.addProductsData(products, index == 0);
                prductsView.setmCallBack(new DetailPrductsView.clickCallBack() {
                    @Override
                    public void gotoBookingInformation(String productId) {
                        BookingInfomation bookingInfomation = new BookingInfomation();
                        // The booking summary comes from the tapped product of this group and its
                        // first bed type. This assumes the bed-type list is non-empty.
                        DetailProduct detailProduct = products.get(0);
                        // Keeps the last product whose id matches. If none matches, the first
                        // product of the group is used.
                        for (DetailProduct product : products) {
                            if (product.getProductId().equals(productId)) {
                                detailProduct = product;
                            }
                        }
                        bookingInfomation.setRoomName(detailProduct.getRoomName());
                        bookingInfomation.setBedNames(detailProduct.getBedTypes().get(0).getBedTypeName());
                        bookingInfomation.setBedTypes(detailProduct.getBedTypes());
                        bookingInfomation.setBreakfast(detailProduct.getBreakfast());
                        bookingInfomation.setProductDesc(detailProduct.getProductDesc());
                        bookingInfomation.setCancellationDesc(detailProduct.getCancellationDesc());
                        bookingInfomation.setCancellationLists(detailProduct.getCancellationLists());
                        bookingInfomation.setCancellationType(detailProduct.getCancellationType());
                        bookingInfomation.setIsInstantConfirm(detailProduct.getIsInstantConfirm());
                        bookingInfomation.setMaxPerson(detailProduct.getMaxPersonNum());
                        bookingInfomation.setTaxesAndFees(detailProduct.getTaxesAndFees());
                        bookingInfomation.setTotalPrice(detailProduct.getTotalPrice());

                        // Carries the ids, the dates and mRoomGroup as they are at tap time, so
                        // the order matches the occupancy shown on screen.
                        EditOrderBeen editOrderBeen = new EditOrderBeen();
                        editOrderBeen.setiHotelId(iHotelId);
                        editOrderBeen.setProductId(productId);
                        editOrderBeen.setCheckInDate(checkInDate);
                        editOrderBeen.setCheckOutDate(checkOutDate);
                        editOrderBeen.setmRoomGroup(mRoomGroup);
                        editOrderBeen.setRoomTypeId(detailProduct.getRoomTypeId());
                        editOrderBeen.setPrice(detailProduct.getTotalPrice().toString());
                        bookingInfomation.setmEditOrderBeen(editOrderBeen);

                        Intent intent = new Intent(getActivity(), BookInformationActivity.class);
                        intent.putExtra(BookInformationActivity.KEY_BOOKING_INFORMATION, bookingInfomation);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
                    }

                    @Override
                    public void gotoOrderEdit(String productId, String roomTypeId, BigDecimal tootlPrice) {
                        // Without a logged-in user the login screen opens and no order starts. The
                        // user has to tap again after logging in.
                        if (UserManager.getInstance().getUser() == null) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
                            return;
                        }

                        Intent intent = new Intent(getActivity(), OrderActivity.class);
                        intent.putExtra(OrderActivity.KEY_HOTEL_ID, iHotelId);
                        intent.putExtra(OrderActivity.KEY_HOTEL_PRODUCT_ID, productId);
                        intent.putExtra(OrderActivity.KEY_CHECK_IN, checkInDate);
                        intent.putExtra(OrderActivity.KEY_CHECK_OUT, checkOutDate);
                        intent.putExtra(OrderActivity.KEY_ROOM_GROUP, mRoomGroup);
                        // The room type and price extras are only sent with a room type id. The
                        // price is only read in that case.
                        if (roomTypeId != null) {
                            intent.putExtra(OrderActivity.KEY_ROOMTYPE_ID, roomTypeId);
                            intent.putExtra(OrderActivity.KEY_ROOMTYPE_PRICE, tootlPrice.toString());
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void gotoRoomImage(String[] roomImgsUrls, int index) {
                        Intent intent = new Intent(getActivity(), BigImageActivity.class);
                        intent.putExtra(BigImageActivity.KEY_IMAGE_URLS, roomImgsUrls);
                        intent.putExtra(BigImageActivity.KEY_IMAGE_INDEX, index);

                        startActivity(intent);
                    }
                });
                mRoomContent.addView(prductsView);
            }
        }


        //grand opening
        TextView grandOpeningTxt = (TextView) getView().findViewById(R.id.grand_opening);
        // Blank or missing opening dates hide the label. Otherwise it reads the localized prefix,
        // a space, then the date.
        if (detailRsp.getDetail().getOpenningDate() == null || detailRsp.getDetail().getOpenningDate().trim().length() < 1) {
            grandOpeningTxt.setVisibility(View.GONE);
        } else {
            grandOpeningTxt.setVisibility(View.VISIBLE);
            grandOpeningTxt.setText(getResources().getString(R.string.grand_opening) + " " + detailRsp.getDetail().getOpenningDate());
        }

        //renovated
        TextView renovatedTxt = (TextView) getView().findViewById(R.id.renovated);
        if (detailRsp.getDetail().getLastDecorateDate() == null || detailRsp.getDetail().getLastDecorateDate().trim().length() < 1) {
            renovatedTxt.setVisibility(View.GONE);
        } else {
            renovatedTxt.setVisibility(View.VISIBLE);
            renovatedTxt.setText(getResources().getString(R.string.renovated) + " " + detailRsp.getDetail().getLastDecorateDate());
        }

        //more
        TextView moreTxt = (TextView) getView().findViewById(R.id.hotel_description_more);
        moreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description screen receives only the renovation date and the Chinese
                // summary, whatever the language setting.
                HotelDescription hotelDescription = new HotelDescription();
                hotelDescription.setLastDecorateDate(detailRsp.getDetail().getLastDecorateDate());
                hotelDescription.setSummaryCn(detailRsp.getDetail().getSummaryCn());
                Intent intent = new Intent(getActivity(), HotelDescriptionActivity.class);
                intent.putExtra(HotelDescriptionActivity.KEY_HOTEL_DESCRIPTION, hotelDescription);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        //facilities lalbes
        LineBreakLayout facilitiesTags = (LineBreakLayout) getView().findViewById(R.id.facilities_tag_layout);
        final String[] facilitesData = detailRsp.getDetail().getHotelFacilities();
        if (facilitesData == null || facilitesData.length < 1) {
            facilitiesTags.setVisibility(View.GONE);
        } else {
            facilitiesTags.setVisibility(View.VISIBLE);
            List<TagLable> lables = new ArrayList<>();
            // At most six tags are shown. Example: with 10 facilities, indexes 0 to 4 show names
            // and index 5 shows "+10", the total count, as a type-2 tag. With exactly 6, all six
            // names show.
            for (int index = 0; index < facilitesData.length; index++) {
                if (index >= 6) {
                    break;
                }

                TagLable tagLable = new TagLable();
                tagLable.setJumpRule("facilities_");
                if (index == 5 && facilitesData.length > 6) {
                    tagLable.setName("+" + facilitesData.length);
                    tagLable.setmTabLable(TagLable.TABLABLE_TYPE_2);
                } else {
                    tagLable.setName(facilitesData[index]);
                    tagLable.setmTabLable(TagLable.TABLABLE_TYPE_1);
                }
                lables.add(tagLable);
            }

            // Clears old tags before setLables, so a repeated refresh does not duplicate them.
            facilitiesTags.removeAllViews();
            facilitiesTags.setLables(lables);
            facilitiesTags.setOnItemClick(new LineBreakLayout.onItemClick() {
                @Override
                public void gotoFacilities() {
                    // Tapping the tags opens the full facility list, not only the six shown.
                    Intent intent = new Intent(getActivity(), FacilitiesActiviy.class);
                    intent.putExtra(FacilitiesActiviy.KEY_FACILITIES_DATA, facilitesData);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
                }
            });
        }

        //hotel policies
        RelativeLayout hotelPoliciesLayout = (RelativeLayout) getView().findViewById(R.id.hotel_policies_layout);
        // Only a null policy hides the row. When it is shown, the click reads check-in, check-out
        // and policy from the response that this call received.
        if (detailRsp.getDetail().getHotelPlicy() == null) {
            hotelPoliciesLayout.setVisibility(View.GONE);
        } else {
            hotelPoliciesLayout.setVisibility(View.VISIBLE);
            hotelPoliciesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotelPolicies hotelPolicies = new HotelPolicies();
                    hotelPolicies.setCheckIn(detailRsp.getDetail().getCheckIn());
                    hotelPolicies.setCheckOut(detailRsp.getDetail().getCheckOut());
                    hotelPolicies.setHotelPlicy(detailRsp.getDetail().getHotelPlicy());
                    Intent intent = new Intent(getActivity(), HotelPoliciesActivity.class);
                    intent.putExtra(HotelPoliciesActivity.KEY_HOTEL_POLICIES, hotelPolicies);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
                }
            });
        }
    }

    @Override
    public void refreshUI(List<CoinItem> coinItems) {
        // Fills the payment grid from the coin list. Null or empty hides the grid, and otherwise
        // the image URLs are collected in order.
        LinearLayout paymentLayout = (LinearLayout) getView().findViewById(R.id.payment_layout);
        if (coinItems == null || coinItems.size() < 1) {
            paymentLayout.setVisibility(View.GONE);
            return;
        } else {
            paymentLayout.setVisibility(View.VISIBLE);
        }

        List<String> imgUrls = new ArrayList<>();
        for (int index = 0; index < coinItems.size(); index++) {
            imgUrls.add(coinItems.get(index).getImageUrl());
        }
        CustomGridView gridView = (CustomGridView) getView().findViewById(R.id.custom_grid);


        gridView.setAdapter(new ItemAdapter(imgUrls));
    }

    /**
     * Grid adapter that shows one rounded image per URL, using the view-holder pattern.
     */
    class ItemAdapter extends BaseAdapter {
        private List<String> imgUrls;

        public ItemAdapter(List<String> imgs) {
            imgUrls = imgs;
        }

        @Override
        public int getCount() {
            return imgUrls == null ? 0 : imgUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imgUrls == null ? null : imgUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHold holder = null;
            // A recycled view without a holder tag is inflated fresh, so the cast below only sees
            // views this adapter tagged.
            if (convertView == null || convertView.getTag() == null) {
                holder = new viewHold();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gride_view_single_img_layout, null);
                holder.img = (RoundImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (viewHold) convertView.getTag();
            }

            String imgUrl = (String) getItem(position);
            // Each bind reloads through Glide as a center-cropped bitmap into the holder's image.
            Glide.with(getActivity()).load(imgUrl).asBitmap().centerCrop().into(holder.img);

            return convertView;
        }

        class viewHold {
            RoundImageView img;
        }
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    protected void hasPermission(boolean isPermission, String permission) {

    }

    /**
     * Does nothing on this screen.
     */
    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    /**
     * Carousel adapter that builds a new ImageView for every page. Each entry is appended to a
     * fixed image base path to form its URL.
     */
    class NormalAdapter extends StaticPagerAdapter {
        private String[] imgs;

        public NormalAdapter(String[] imgs) {
            this.imgs = imgs;
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());
            String imgUrl = "https://pavo.elongstatic.com/i/mobile750_448/" + imgs[position];
            Glide.with(getContext()).load(imgUrl)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.defult_detail_img)
                    .into(view);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Tapping a page opens the image viewer at that position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BigImageActivity.class);
                    // Passes the raw entries without the base path, together with the tapped
                    // position.
                    intent.putExtra(BigImageActivity.KEY_IMAGE_URLS, imgs);
                    intent.putExtra(BigImageActivity.KEY_IMAGE_INDEX, position);
                    startActivity(intent);
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            // Never zero after refreshUI, because it replaces an empty image list with one
            // placeholder entry.
            return imgs.length;
        }
    }

}
