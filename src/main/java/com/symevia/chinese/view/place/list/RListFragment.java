/*
 * Shows a paged hotel search result list with pull-to-refresh and load-more, and lets the user
 * change the dates, region and star/price filters. One request object, mListReq, is built by the
 * presenter from the URL argument; every control edits it and asks the presenter to fetch, and the
 * presenter answers through refreshUI, which replaces or appends to mListData depending on
 * mRefresh. Filter and date screens report back through EventBus SearchEvent posts, which are
 * handled on the main thread and restart from page 1. mPresenter is only assigned in setPresenter,
 * so that call must happen before onActivityCreated uses it.
 */
package com.symevia.chinese.view.place.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.place.HotelInfo;
import com.symevia.chinese.api.place.Hotels;
import com.symevia.chinese.api.place.RListReq;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.manager.UITraManager;
import com.symevia.chinese.view.SearchEvent;
import com.symevia.chinese.view.date.DateActivity;
import com.symevia.chinese.view.place.detail.RDetailActivity;
import com.symevia.chinese.view.search.SearchActivity;
import com.symevia.chinese.view.search.StarDataBeen;
import com.symevia.chinese.view.web.WebViewActivity;
import com.symevia.chinese.widget.CornersTransform;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.util.List;

public class RListFragment extends BaseFragment implements RListContract.ViewRList {

    /**
     * Assigned only through setPresenter; onDestroy releases its resources with gcResource and
     * then drops the reference.
     */
    private RListContract.PresenterRList mPresenter;

    private PtrFrameLayout mPtrFrameLayout;
    private ListView       mListView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ResultListAdapter mAdapter;

    private TextView       searchContent, startTimeTxt, endTimeTxt;

    /**
     * Built in onActivityCreated and then shared by every click handler, the event handler and the
     * paging code, so all of them edit and resend the same request.
     */
    private RListReq mListReq;
    /**
     * Search URL from the fragment arguments, or an empty string when the key is absent; the
     * presenter turns it into mListReq.
     */
    private String   mReqUrl;

    /**
     * Rows asked for per page, sent with every request.
     */
    private final int PAGE_SIZE  = 10;
    /**
     * One-based index of the next page to request: 1 for a refresh, and advanced by refreshUI
     * after each result.
     */
    private int mPageIndex = 1;
    /**
     * Tells refreshUI whether the next result replaces the list (true) or is appended to it
     * (false).
     */
    private boolean mRefresh = true;

    /**
     * Null until the first result arrives; the adapter and the map button read it directly.
     */
    private List<HotelInfo> mListData;

    /**
     * Sets no arguments, so whoever shows the fragment must supply a Bundle with the search URL
     * before onCreate runs.
     */
    public static RListFragment newInstance() {
        return new RListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
                R.layout.result_list_fragment_layout, container, false
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is used without a null check, so the fragment needs an arguments Bundle.
        mReqUrl = getArguments().getString(RListActivity.KEY_SEARCH_URL, "");
        new RListPresenter(this);
        // Paired with the unregister in onDestroy, so SearchEvents reach this fragment for as long
        // as it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is the layout returned by onCreateView, so every lookup below finds views in
        // that layout.
        ImageView closed = (ImageView) getView().findViewById(R.id.close);
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mListView = (ListView) getView().findViewById(R.id.result_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes straight into mListData through the adapter.
                HotelInfo hotelInfo = (HotelInfo) mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), RDetailActivity.class);
                intent.putExtra(RDetailActivity.KEY_HOTEL_ID, hotelInfo.getHotelId());
                // The request keeps its dates as strings; the detail screen gets them as
                // milliseconds.
                intent.putExtra(RDetailActivity.KEY_CHECK_IN, CalendarUntil.getTimeMillis(mListReq.getCheckInDate()));
                intent.putExtra(RDetailActivity.KEY_CHECK_OUT, CalendarUntil.getTimeMillis(mListReq.getCheckOutDate()));
                startActivity(intent);
            }
        });

        ImageView map = (ImageView) getView().findViewById(R.id.img_map);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl;
                // Builds the map points from the hotels now listed; mListData is still null if no
                // result has arrived yet.
                String points = mPresenter.mapUrlCreate(mListData);
                // When there are no points, the same map page is opened without the mapPoints
                // parameter.
                if (points != null && points.trim().length() > 0) {
                    webUrl = "http://www.hotelmap.example/list?remap=N&onlyMap=Y&mapPoints=" + points;
                } else {
                    webUrl = "http://www.hotelmap.example/list?remap=N&onlyMap=Y";
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.KEY_WEB_VIEW_URL, webUrl);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        mPtrFrameLayout = (PtrFrameLayout) getView().findViewById(R.id.load_view_ptr_frame);
        // Keeps the refresh header visible for at least 1000 ms.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only while the list is scrolled to its top, so pulling
                // down mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1 and marks the result to replace the current list.
                mRefresh   =  true;
                mPageIndex = 1;
                mListReq.setPageIndex(mPageIndex);
                mListReq.setPageSize(PAGE_SIZE);
                mPresenter.getResultList(mListReq);
                // The header is closed as soon as the request is sent, not when its result
                // arrives.
                mPtrFrameLayout.refreshComplete();
            }
        });

        // Header view inflated without a parent and handed to UITraManager, which installs it on
        // the refresh layout along with its handler.
        final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.frame_ptr_header_view_layout, null);
        UITraManager.getInstance().addHeaderView(mPtrFrameLayout, headerView);
        UITraManager.getInstance().addPtrHandler(mPtrFrameLayout, headerView);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) getView().findViewById(R.id.load_view_container);
        // Uses the library's default footer view.
        mLoadMoreListViewContainer.useDefaultHeader();
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more reuses mPageIndex as already advanced by refreshUI and does not
                // increment it itself.
                mRefresh   =  false;
                // Example: the first load asks for page 1 and refreshUI moves the index to 2, so
                // the first scroll to the bottom asks for page 2 and the next for page 3.
                mListReq.setPageIndex(mPageIndex);
                mListReq.setPageSize(PAGE_SIZE);
                mPresenter.getResultList(mListReq);
            }
        });

        // The adapter is attached before any data exists; with mListData null it reports zero
        // rows.
        mAdapter = new ResultListAdapter();
        mListView.setAdapter(mAdapter);

        // Page size and index are set after createReq, so they override whatever it put there.
        mListReq = mPresenter.createReq(mReqUrl);
        mListReq.setPageSize(PAGE_SIZE);
        mListReq.setPageIndex(mPageIndex);

        TextView searchNumberTxt = (TextView) getView().findViewById(R.id.search_number);
        // The badge shows how many filters are active and is hidden when the count is zero or
        // less.
        final int filterNumber = mPresenter.countSearchNumber(mListReq);
        if (filterNumber > 0) {
            searchNumberTxt.setVisibility(View.VISIBLE);
            searchNumberTxt.setText(String.valueOf(filterNumber));
        } else {
            searchNumberTxt.setVisibility(View.GONE);
        }

        startTimeTxt = (TextView) getView().findViewById(R.id.start_time);
        // The header shows check-in and check-out as month and day, worked out by the presenter
        // from the request's date strings.
        startTimeTxt.setText(mPresenter.countMonthDay(CalendarUntil.getTimeMillis(mListReq.getCheckInDate())));

        endTimeTxt = (TextView) getView().findViewById(R.id.end_time);
        endTimeTxt.setText(mPresenter.countMonthDay(CalendarUntil.getTimeMillis(mListReq.getCheckOutDate())));

        LinearLayout dateLayout = (LinearLayout) getView().findViewById(R.id.date_select_layout);
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DateActivity.class);
                // Passes the current stay in milliseconds so the date screen opens on it; the new
                // choice returns as a search_type_date event.
                intent.putExtra("key_start_time", CalendarUntil.getTimeMillis(mListReq.getCheckInDate()));
                intent.putExtra("key_end_time",   CalendarUntil.getTimeMillis(mListReq.getCheckOutDate()));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        searchContent = (TextView) getView().findViewById(R.id.search_content);
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(SearchActivity.KEY_SEARCH_TYPE,      SearchActivity.EVENT_GOING_TO);
                // The current region goes along; the new choice returns as a search_type_sug
                // event.
                intent.putExtra(SearchActivity.KEY_SEARCH_REGION_ID, mListReq.getRegionId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        RelativeLayout filterLayout = (RelativeLayout) getView().findViewById(R.id.sort_filter_layout);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current star, price and sort settings so the filter screen opens with
                // them; the result returns as a search_type_star event.
                StarDataBeen starData = new StarDataBeen();
                starData.setMaxRate(mListReq.getMaxRate());
                starData.setMinRate(mListReq.getMinRate());
                starData.setRankType(mListReq.getRankType());
                starData.setHotelStar(mListReq.getHotelStar());

                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(SearchActivity.KEY_SEARCH_TYPE,    SearchActivity.EVENT_STARS_AND_PRICE);
                intent.putExtra(SearchActivity.KEY_SEARCH_SUB_TYPE, SearchActivity.EVENT_STARS_AND_PRICE_LIST);
                intent.putExtra(SearchActivity.KEY_SEARCH_FILTER_DATA, starData);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        // First fetch: page 1 with mRefresh still true, so the result fills an empty list.
        mPresenter.getResultList(mListReq);
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void searchResult(SearchEvent event) {
        if (event == null) {
            return;
        }

        final String searchType = event.getSearchType();
        // Types match without regard to case; an event of any other type changes nothing but still
        // triggers the reload below.
        if ("search_type_date".equalsIgnoreCase(searchType)) {
            // Event times come in milliseconds and are stored back in the request's string date
            // format.
            mListReq.setCheckInDate(CalendarUntil.getTimeString(event.getStartTime()));
            mListReq.setCheckOutDate(CalendarUntil.getTimeString(event.getEndTime()));

            startTimeTxt.setText(mPresenter.countMonthDay(CalendarUntil.getTimeMillis(mListReq.getCheckInDate())));
            endTimeTxt.setText(mPresenter.countMonthDay(CalendarUntil.getTimeMillis(mListReq.getCheckOutDate())));
        } else if ("search_type_sug".equalsIgnoreCase(searchType)) {
            mListReq.setRegionId(event.getRegionId());
            // The label shows the region name from the event, while the request keeps only its id.
            searchContent.setText(event.getRegionName());
        } else if ("search_type_star".equalsIgnoreCase(searchType)) {
            mListReq.setHotelStar(event.getHotelStar());
            mListReq.setMinRate(event.getMinRate());
            mListReq.setMaxRate(event.getMaxRate());
            mListReq.setRankType(event.getRankType());

            // The filter badge is recounted the same way as in onActivityCreated.
            TextView searchNumberTxt = (TextView) getView().findViewById(R.id.search_number);
            final int filterNumber = mPresenter.countSearchNumber(mListReq);
            if (filterNumber > 0) {
                searchNumberTxt.setVisibility(View.VISIBLE);
                searchNumberTxt.setText(String.valueOf(filterNumber));
            } else {
                searchNumberTxt.setVisibility(View.GONE);
            }
        }

        // Every non-null event, whatever its type, resets to page 1 and reloads so the list
        // matches the new criteria.
        mRefresh   =  true;
        mPageIndex = 1;
        mListReq.setPageIndex(mPageIndex);
        mListReq.setPageSize(PAGE_SIZE);
        mPresenter.getResultList(mListReq);
    }

    @Override
    protected void hasPermission(boolean granted, String permission) {
    }

    @Override
    protected void onCanvasOK(Integer viewId) {
    }

    @Override
    public void setPresenter(RListContract.PresenterRList presenterRList) {
        // The only place mPresenter is set.
        mPresenter = presenterRList;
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
        // Null or blank messages are dropped without a toast.
        if (message == null || message.trim().length() < 1) {
            return;
        }
        // Posted to the UI thread, so the presenter may call this from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), message);
            }
        });
    }

    @Override
    public void refreshUI(Hotels hotels) {
        // A null result leaves the page index, the list and the load-more footer as they are.
        if (hotels == null) {
            return;
        }

        // Advances for every non-null result, refresh or load-more, so mPageIndex always names the
        // page after the last one received.
        mPageIndex++;
        // On refresh the old list is emptied and replaced by the new page; otherwise the page is
        // appended, which needs mListData already set by an earlier refresh.
        if (mRefresh) {
            if (mListData != null) {
                mListData.clear();
            }
            mListData = hotels.getHotels();
        } else {
            mListData.addAll(hotels.getHotels());
        }

        // count is the server's total, not the page size. Example: with count 25, after pages 1
        // and 2 the list holds 20, so more can load; after page 3 it holds 25 and load-more stops.
        int count = hotels.getCount();
        if (mListData.size() < count) {
            // First argument false means the result was not empty; the second says whether more
            // pages remain.
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        } else {
            mLoadMoreListViewContainer.loadMoreFinish(false, false);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

            // Only a refresh jumps back to the first row; appended pages keep the scroll position.
            if (mRefresh) {
                mListView.setSelection(0);
            }
        }
    }

    /**
     * Reads the fragment's mListData on each call rather than holding its own copy, so
     * notifyDataSetChanged is enough after the field changes.
     */
    class ResultListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData == null ? null : mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHold holder;
            // A recycled view without a holder tag is treated like a new one and inflated again.
            if (convertView == null || convertView.getTag() == null) {
                holder = new viewHold();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.result_list_item_layout, null);
                holder.img = (ImageView) convertView.findViewById(R.id.result_img);
                holder.grade = (TextView) convertView.findViewById(R.id.result_grade);
                holder.name = (TextView) convertView.findViewById(R.id.result_name);
                holder.price = (TextView) convertView.findViewById(R.id.result_price);
                holder.priceUsd = (TextView) convertView.findViewById(R.id.result_price_usd);
                holder.star1 = (ImageView) convertView.findViewById(R.id.star_1);
                holder.star2 = (ImageView) convertView.findViewById(R.id.star_2);
                holder.star3 = (ImageView) convertView.findViewById(R.id.star_3);
                holder.star4 = (ImageView) convertView.findViewById(R.id.star_4);
                holder.star5 = (ImageView) convertView.findViewById(R.id.star_5);
                convertView.setTag(holder);
            } else {
                holder = (viewHold) convertView.getTag();
            }
            // getItem returns the HotelInfo at this position from mListData.
            HotelInfo item = (HotelInfo) getItem(position);

            String imgUrl = item.getHotelImage();
            if (imgUrl != null && imgUrl.trim().length() > 0) {
                // The hotel gives a relative image path, which is appended to a fixed image-host
                // prefix.
                String httpImgUrl = "https://pavo.elongstatic.com/i/mobile750_448/" + imgUrl;
                // Center-crops and then rounds the corners; RESULT caches the transformed image on
                // disk, and the default image shows both while loading and on failure.
                Glide.with(getContext())
                        .load(httpImgUrl)
                        .transform(new CenterCrop(getContext()), new CornersTransform(getContext()))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.mipmap.defult_list_item_img)
                        .error(R.mipmap.defult_list_item_img)
                        .into(holder.img);
            } else {
                // A reused row drops the photo of the hotel it showed before, and any load still on its way.
                Glide.clear(holder.img);
                // The default image is set as the background, not as the image content.
                holder.img.setBackgroundResource(R.mipmap.defult_list_item_img);
            }

            // 评分
            if (item.getCommentInfo() != null && item.getCommentInfo().getScore() != null) {
                // The score is shown as text, or "0" when the comment info or its score is
                // missing.
                holder.grade.setText(item.getCommentInfo().getScore().toString());
            } else {
                holder.grade.setText("0");
            }

            // 酒店名字
            if ("en".equalsIgnoreCase(LanguageManager.getInstance().getLanguage())) {
                // English names are shown only for the "en" language; any other setting shows the
                // Chinese name.
                holder.name.setText(item.getHotelNameEn());
            } else {
                holder.name.setText(item.getHotelNameCn());
            }

            // 酒店星级
            BigDecimal star = item.getStar();
            // Stars come from the exact text of the decimal: null or "0" hides all five, and "1"
            // to "5" show that many from the left.
            if (star == null || star.toString().equalsIgnoreCase("0")) {
                holder.star1.setVisibility(View.GONE);
                holder.star2.setVisibility(View.GONE);
                holder.star3.setVisibility(View.GONE);
                holder.star4.setVisibility(View.GONE);
                holder.star5.setVisibility(View.GONE);
            } else if (star.toString().equalsIgnoreCase("1")) {
                holder.star1.setVisibility(View.VISIBLE);
                holder.star2.setVisibility(View.GONE);
                holder.star3.setVisibility(View.GONE);
                holder.star4.setVisibility(View.GONE);
                holder.star5.setVisibility(View.GONE);
            } else if (star.toString().equalsIgnoreCase("2")) {
                holder.star1.setVisibility(View.VISIBLE);
                holder.star2.setVisibility(View.VISIBLE);
                holder.star3.setVisibility(View.GONE);
                holder.star4.setVisibility(View.GONE);
                holder.star5.setVisibility(View.GONE);
            } else if (star.toString().equalsIgnoreCase("3")) {
                holder.star1.setVisibility(View.VISIBLE);
                holder.star2.setVisibility(View.VISIBLE);
                holder.star3.setVisibility(View.VISIBLE);
                holder.star4.setVisibility(View.GONE);
                holder.star5.setVisibility(View.GONE);
            } else if (star.toString().equalsIgnoreCase("4")) {
                holder.star1.setVisibility(View.VISIBLE);
                holder.star2.setVisibility(View.VISIBLE);
                holder.star3.setVisibility(View.VISIBLE);
                holder.star4.setVisibility(View.VISIBLE);
                holder.star5.setVisibility(View.GONE);
            } else if (star.toString().equalsIgnoreCase("5")) {
                holder.star1.setVisibility(View.VISIBLE);
                holder.star2.setVisibility(View.VISIBLE);
                holder.star3.setVisibility(View.VISIBLE);
                holder.star4.setVisibility(View.VISIBLE);
                holder.star5.setVisibility(View.VISIBLE);
            }

            // 酒店价格
            BigDecimal lowestPrice = item.getLowestPrice();
            // A missing or "0" price shows a prompt string instead of an amount; otherwise the
            // price is shown in yuan, and the USD view is hidden either way.
            if (lowestPrice == null || lowestPrice.toString().equalsIgnoreCase("0")) {
                holder.price.setText(getResources().getString(R.string.look_price_view));
                holder.priceUsd.setVisibility(View.GONE);
            } else {
                holder.price.setText("¥" + lowestPrice.toString());
                holder.priceUsd.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views in the row's tag so recycled rows skip findViewById.
         */
        class viewHold {
            ImageView img;
            TextView grade;
            TextView name;
            TextView price;
            TextView priceUsd;
            ImageView star1;
            ImageView star2;
            ImageView star3;
            ImageView star4;
            ImageView star5;
        }
    }

}
