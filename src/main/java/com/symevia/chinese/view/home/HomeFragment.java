/*
 * Runs the home screen of a hotel search: a looping banner carousel, plus destination, date and
 * star/price fields. Their choices collect in one SearchEvent, and the search button turns it into
 * a query string for the result list. Picker screens open as activities and report back over
 * EventBus to searchResult. An account event for a currency change clears the star and price
 * filter. The presenter supplies the banner list, the default city and the date labels. onCreate
 * registers the bus and creates the presenter, onActivityCreated wires the views, and onDestroy
 * releases both.
 */
package com.symevia.chinese.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrodor.libary.storage.MemoryManager;
import com.valrodor.libary.utils.CalendarUntil;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.metadata.HomeBannerBeen;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.CoinManager;
import com.symevia.chinese.manager.ExchangeRateManager;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.view.AccountEvent;
import com.symevia.chinese.view.SearchEvent;
import com.symevia.chinese.view.date.DateActivity;
import com.symevia.chinese.view.place.list.RListActivity;
import com.symevia.chinese.view.search.SearchActivity;
import com.symevia.chinese.view.search.StarDataBeen;
import com.symevia.chinese.view.web.WebViewActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.List;

public class HomeFragment extends BaseFragment implements MainContract.ViewHome {

    /**
     * Storage key under which the default city is cached as Gson JSON; onActivityCreated reads it
     * to show a city before the presenter answers.
     */
    public static final String KEY_HOE_DEFULT_CITY = "key_home_defult";

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Only assigned through setPresenter. onActivityCreated and searchResult call it, so the
     * HomePresenter built in onCreate must call setPresenter before those run.
     */
    private MainContract.PresenterHome mPresenter;

    private NormalAdapter mAdapter;

    /**
     * Shared search criteria written by the event handlers, refreshDefult and the default date
     * setup, and read by the click listeners. It is set to null in onDestroy, which is why two
     * listeners check it for null.
     */
    private SearchEvent mSearchEvent = new SearchEvent();

    /**
     * These three views stay null until onActivityCreated finds them; update and searchResult
     * write to them, so they rely on events arriving after that.
     */
    private TextView mGoing;
    private TextView mDate;
    private TextView mStarsAndPrice;

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is never stored here; it reaches this fragment only through the
        // setPresenter callback.
        new HomePresenter(this);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription alive
        // while picker activities are in front, so their results still arrive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // gcResource runs while mPresenter is still set; the field is cleared to null only after
        // the bus unregisters, so no event handler can reach a null presenter.
        mPresenter.gcResource();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter = null;
        mSearchEvent = null;
    }

    /**
     * 账号信息刷新callBack
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(AccountEvent event) {
        if (event == null) {
            return;
        }
        //清空星级和价格筛选
        if (event.getType() == AccountEvent.EVENT_CURRENCY) {
            mSearchEvent.setHotelStar("");
            mSearchEvent.setMinRate(null);
            mSearchEvent.setMaxRate(null);
            mStarsAndPrice.setText("");
        }
    }

    /**
     * 筛选界面完成后会调用的callBack
     *
     * @param event 组件之间传递的数据
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void searchResult(SearchEvent event) {
        if (event == null) {
            return;
        }
        // Each picker sets one search type. Only the fields that belong to that type are copied
        // into mSearchEvent, and the other criteria stay as they were.
        String type = event.getSearchType();
        //选择了日期
        if ("search_type_date".equalsIgnoreCase(type)) {
            mSearchEvent.setStartTime(event.getStartTime());
            mSearchEvent.setEndTime(event.getEndTime());
            String startTimeText = CalendarUntil.getTimeString(event.getStartTime());
            String endTimeText = CalendarUntil.getTimeString(event.getEndTime());
            // The nights suffix comes from the presenter and is added to the end of the range
            // text.
            String nText = mPresenter.countNday(event.getStartTime(), event.getEndTime());
            String language = LanguageManager.getInstance().getLanguage();
            //EN   Thu,30 Mar - Fri,31 Mar,1N
            //ZH_HANS 30,3月 周四 - 31,3月 周五 ,1晚
            String starWeek = mPresenter.countWeek(startTimeText);
            String startDay = mPresenter.countDate(startTimeText);
            String endWeek = mPresenter.countWeek(endTimeText);
            String endDay = mPresenter.countDate(endTimeText);
            String leftTime = "";
            //English
            if ("en".equalsIgnoreCase(language)) {
                leftTime = starWeek + "," + startDay + " - " + endWeek + "," + endDay;
            } else {
                //中文
                leftTime = startDay + "," + starWeek + " - " + endDay + "," + endWeek;
            }
            mDate.setText(leftTime + nText);
        } else if ("search_type_sug".equalsIgnoreCase(type)) {
            // Storing the region id is what allows the search button to pass its region check.
            mSearchEvent.setRegionId(event.getRegionId());
            mGoing.setText(event.getRegionName());
        } else if ("search_type_star".equalsIgnoreCase(type)) {
            String starAndPriceText = "";
            // The star value is always overwritten, even with null or blank, so an empty star
            // choice clears the previous one. An "&" separator is added only when a star value
            // will be shown.
            mSearchEvent.setHotelStar(event.getHotelStar());
            if (event.getHotelStar() != null && event.getHotelStar().trim().length() > 0) {
                starAndPriceText = event.getHotelStar() + "&";
            }
            // Min and max are taken only as a pair. If either is null, the earlier rate range
            // stays in mSearchEvent, but no price is added to the text.
            if (event.getMinRate() != null && event.getMaxRate() != null) {
                mSearchEvent.setMinRate(event.getMinRate());
                mSearchEvent.setMaxRate(event.getMaxRate());
                String coin = CoinManager.getInstance().getCurrencyName();
                // The rate is only applied for currencies other than cny. In that case the raw
                // bound is multiplied by it before rounding.
                BigDecimal currentExchangeRate = ExchangeRateManager.getInstance().getExchangeRateCNY_TOKEN();
                BigDecimal min = new BigDecimal(String.valueOf(event.getMinRate()));
                BigDecimal max = new BigDecimal(event.getMaxRate().intValue());
                BigDecimal minTotal = null;
                // Rounding is always upward: cny and trio use 2 decimals, every other currency
                // uses 6. For example, a min of 100 and a rate of 0.15 in a third currency give
                // 15.000000.
                if ("cny".equalsIgnoreCase(coin)) {
                    minTotal = min.setScale(2, BigDecimal.ROUND_UP);
                } else {
                    BigDecimal minRMB = min.multiply(currentExchangeRate);
                    if ("trio".equalsIgnoreCase(coin)) {
                        minTotal = minRMB.setScale(2, BigDecimal.ROUND_UP);
                    } else {
                        minTotal = minRMB.setScale(6, BigDecimal.ROUND_UP);
                    }
                }
                // A max of 9000000 marks an open upper bound. With a zero minimum the text is just
                // the no-limit label; otherwise it reads like "15.00 TRIO - " followed by that
                // label.
                if (max.toString().equalsIgnoreCase("9000000")) {
                    // compareTo ignores scale, so both 0 and 0.00 count as zero here.
                    if (minTotal.compareTo(new BigDecimal("0")) == 0) {
                        starAndPriceText += getResources().getString(R.string.no_limit);
                    } else {
                        starAndPriceText = starAndPriceText + minTotal.toString() + " " + coin.toUpperCase() + " - "
                                + getResources().getString(R.string.no_limit);
                    }
                } else {
                    BigDecimal maxTotal = null;
                    if ("cny".equalsIgnoreCase(coin)) {
                        maxTotal = max.setScale(2, BigDecimal.ROUND_UP);
                    } else {
                        BigDecimal maxRMB = max.multiply(currentExchangeRate);
                        if ("trio".equalsIgnoreCase(coin)) {
                            maxTotal = maxRMB.setScale(2, BigDecimal.ROUND_UP);
                        } else {
                            maxTotal = maxRMB.setScale(6, BigDecimal.ROUND_UP);
                        }
                    }
                    starAndPriceText = starAndPriceText + minTotal.toString() + " " + coin.toUpperCase() + " - "
                            + maxTotal.toString() + " " + coin.toUpperCase();
                }
            }
            // A null rank type leaves the earlier ranking in place instead of clearing it.
            if (event.getRankType() != null) {
                mSearchEvent.setRankType(event.getRankType());
            }
            mStarsAndPrice.setText(starAndPriceText);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.main_home_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //设置Banner
        RollPagerView roll = (RollPagerView) getView().findViewById(R.id.roll_view_pager);
        // Banner timing in milliseconds: each page stays 3 s and the change animates over 1 s.
        roll.setPlayDelay(3000);
        roll.setAnimationDurtion(1000);

        mAdapter = new NormalAdapter(roll);
        //初始话默认图片
        mAdapter.addImgs(true, null);
        roll.setAdapter(mAdapter);

        // Passing null removes the page indicator from the carousel.
        roll.setHintView(null);
        roll.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // While the placeholder is shown the list is null, so the caption views keep their
                // layout state.
                List<HomeBannerBeen> imgs = mAdapter.getImgs();
                if (imgs == null || imgs.size() < 1) {
                    return;
                }
                // The looping pager reports positions beyond the real count, so the modulo maps
                // them back into the list. For example, position 7 with 3 banners selects index 1.
                HomeBannerBeen banner = imgs.get(position % imgs.size());
                TextView title = (TextView) getView().findViewById(R.id.banner_title);
                TextView url = (TextView) getView().findViewById(R.id.banner_url);
                TextView email = (TextView) getView().findViewById(R.id.banner_email);
                TextView phone = (TextView) getView().findViewById(R.id.banner_phone);
                // Each of the four caption lines is shown only when its text is non-blank in the
                // current language, and hidden otherwise. English uses the _en fields and every
                // other language uses the base fields.
                String language = LanguageManager.getInstance().getLanguage();
                if ("en".equalsIgnoreCase(language)) {
                    if (banner.getTitle_en() != null && banner.getTitle_en().trim().length() > 0) {
                        title.setVisibility(View.VISIBLE);
                        title.setText(banner.getTitle_en());
                    } else {
                        title.setVisibility(View.GONE);
                    }

                    if (banner.getSubtitle_en_1() != null && banner.getSubtitle_en_1().trim().length() > 0) {
                        url.setVisibility(View.VISIBLE);
                        url.setText(banner.getSubtitle_en_1());
                    } else {
                        url.setVisibility(View.GONE);
                    }

                    if (banner.getSubtitle_en_2() != null && banner.getSubtitle_en_2().trim().length() > 0) {
                        email.setVisibility(View.VISIBLE);
                        email.setText(banner.getSubtitle_en_2());
                    } else {
                        email.setVisibility(View.GONE);
                    }

                    if (banner.getSubtitle_en_3() != null && banner.getSubtitle_en_3().trim().length() > 0) {
                        phone.setVisibility(View.VISIBLE);
                        phone.setText(banner.getSubtitle_en_3());
                    } else {
                        phone.setVisibility(View.GONE);
                    }
                } else {
                    if (banner.getTitle() != null && banner.getTitle().trim().length() > 0) {
                        title.setVisibility(View.VISIBLE);
                        title.setText(banner.getTitle());
                    } else {
                        title.setVisibility(View.GONE);
                    }

                    if (banner.getSubtitle_1() != null && banner.getSubtitle_1().trim().length() > 0) {
                        url.setVisibility(View.VISIBLE);
                        url.setText(banner.getSubtitle_1());
                    } else {
                        url.setVisibility(View.GONE);
                    }

                    if (banner.getSubtitle_2() != null && banner.getSubtitle_2().trim().length() > 0) {
                        email.setVisibility(View.VISIBLE);
                        email.setText(banner.getSubtitle_2());
                    } else {
                        email.setVisibility(View.GONE);
                    }

                    if (banner.getSubtitle_3() != null && banner.getSubtitle_3().trim().length() > 0) {
                        phone.setVisibility(View.VISIBLE);
                        phone.setText(banner.getSubtitle_3());
                    } else {
                        phone.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Asks the presenter for the banner list, which comes back through refreshBanner.
        mPresenter.bannerConfig();
        //设置Location
        mGoing = (TextView) getView().findViewById(R.id.going_to_content);
        mGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(SearchActivity.KEY_SEARCH_TYPE, SearchActivity.EVENT_GOING_TO);
                // The current region is passed along only once one is known, from the cache, the
                // presenter or an earlier pick.
                if (mSearchEvent.getRegionId() != null) {
                    intent.putExtra(SearchActivity.KEY_SEARCH_REGION_ID, mSearchEvent.getRegionId());
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        // A cached city is shown at once from local storage, while the presenter is still asked
        // for it. The flag tells the presenter whether a cached copy was already displayed.
        String ccJson = MemoryManager.getInstance().getString(getContext(), KEY_HOE_DEFULT_CITY, null);
        //本地没有缓存
        if (ccJson == null || ccJson.trim().length() < 1) {
            mPresenter.getHomeDefultCity(false);
        } else {
            //本地存在缓存，显示本地数据
            mPresenter.getHomeDefultCity(true);
            HomeDefultCity city = new Gson().fromJson(ccJson, HomeDefultCity.class);
            refreshDefult(city);
        }
        //设置时间范围
        mDate = (TextView) getView().findViewById(R.id.date_content);
        long systemTime = System.currentTimeMillis();
        String defultStartTimeText = CalendarUntil.getTimeString(systemTime);
        // The default stay uses offsets of 7 and 8 from today's date text, one apart, so the
        // initial range is a single night a week ahead. These values also pass the non-zero date
        // check of the search button.
        long defultStartTime = CalendarUntil.countAfterNDays(defultStartTimeText, 7);
        long defultEndTime = CalendarUntil.countAfterNDays(defultStartTimeText, 8);
        String nightsText = mPresenter.countNday(defultStartTime, defultEndTime);
        mSearchEvent.setStartTime(defultStartTime);
        mSearchEvent.setEndTime(defultEndTime);
        String startTimeText = CalendarUntil.getTimeString(defultStartTime);
        String endTimeText = CalendarUntil.getTimeString(defultEndTime);
        String language = LanguageManager.getInstance().getLanguage();
        //EN   Thu,30 Mar - Fri,31 Mar,1N
        //ZH_HANS 30,3月 周四 - 31,3月 周五 ,1晚
        String starWeek = mPresenter.countWeek(startTimeText);
        String startDay = mPresenter.countDate(startTimeText);
        String endWeek = mPresenter.countWeek(endTimeText);
        String endDay = mPresenter.countDate(endTimeText);
        String leftTime = "";
        //English
        if ("en".equalsIgnoreCase(language)) {
            leftTime = starWeek + "," + startDay + " - " + endWeek + "," + endDay;
        } else {
            //中文
            leftTime = startDay + "," + starWeek + " - " + endDay + "," + endWeek;
        }
        mDate.setText(leftTime + nightsText);
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DateActivity.class);
                // The current range is handed to the date screen so it opens on the dates already
                // chosen.
                intent.putExtra("key_start_time", mSearchEvent.getStartTime());
                intent.putExtra("key_end_time", mSearchEvent.getEndTime());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });
        //星级价格范围
        mStarsAndPrice = (TextView) getView().findViewById(R.id.stars_price_content);
        mStarsAndPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The current star, rate and rank choices are packed into a StarDataBeen so the
                // filter screen opens with them preset. The sub type asks for the variant without
                // a list.
                if (mSearchEvent != null) {
                    StarDataBeen filter = new StarDataBeen();
                    filter.setMaxRate(mSearchEvent.getMaxRate());
                    filter.setMinRate(mSearchEvent.getMinRate());
                    filter.setRankType(mSearchEvent.getRankType());
                    filter.setHotelStar(mSearchEvent.getHotelStar());
                    intent.putExtra(SearchActivity.KEY_SEARCH_FILTER_DATA, filter);
                }
                intent.putExtra(SearchActivity.KEY_SEARCH_TYPE, SearchActivity.EVENT_STARS_AND_PRICE);
                intent.putExtra(SearchActivity.KEY_SEARCH_SUB_TYPE, SearchActivity.EVENT_STARS_AND_PRICE_NO_LIST);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        //入口
        Button search = (Button) getView().findViewById(R.id.search_btn);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: criteria object, then region, then dates. The first
                // missing item decides which toast appears and stops the search.
                if (mSearchEvent == null) {
                    showToastMessage(getResources().getString(R.string.search_error_no_region_and_date));
                    return;
                }
                if (mSearchEvent.getRegionId() == null || mSearchEvent.getRegionId().trim().length() < 1) {
                    showToastMessage(getResources().getString(R.string.search_error_no_region));
                    return;
                }
                // Zero start or end times count as unset.
                if (mSearchEvent.getStartTime() == 0 || mSearchEvent.getEndTime() == 0) {
                    showToastMessage(getResources().getString(R.string.search_error_no_date));
                    return;
                }
                // The query fragment begins with "&", so every parameter, including the first,
                // comes with its separator. Example:
                // "&regionId=12&checkInDate=<start>&checkOutDate=<end>", followed by the optional
                // hotelStar, minRate with maxRate, and rankType.
                String url = "&regionId=" + mSearchEvent.getRegionId() + "&checkInDate=" + mSearchEvent.getStartTime()
                        + "&checkOutDate=" + mSearchEvent.getEndTime();
                if (mSearchEvent.getHotelStar() != null && mSearchEvent.getHotelStar().trim().length() > 0) {
                    url += ("&hotelStar=" + mSearchEvent.getHotelStar());
                }

                if (mSearchEvent.getMinRate() != null && mSearchEvent.getMaxRate() != null) {
                    url += ("&minRate=" + mSearchEvent.getMinRate());
                    url += ("&maxRate=" + mSearchEvent.getMaxRate());
                }

                if (mSearchEvent.getRankType() != null) {
                    url += ("&rankType=" + mSearchEvent.getRankType());
                }
                Intent intent = new Intent(getActivity(), RListActivity.class);
                intent.putExtra(RListActivity.KEY_SEARCH_URL, url);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setPresenter(MainContract.PresenterHome presenter) {
        // Called back by the presenter during its construction in onCreate; see the field note
        // above.
        mPresenter = presenter;
    }

    @Override
    public void showToastMessage(final String text) {
        // Null or blank messages are dropped without a toast.
        if (text == null || text.trim().length() < 1) {
            return;
        }
        // Posting to the UI thread lets the presenter call this from a background callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), text);
            }
        });
    }

    @Override
    public void refreshDefult(HomeDefultCity city) {
        // The city name follows the app language, but the region id is set either way, so a
        // default city alone satisfies the search button's region check.
        String language = LanguageManager.getInstance().getLanguage();
        if ("en".equalsIgnoreCase(language)) {
            mGoing.setText(city.getCityEnName());
        } else {
            mGoing.setText(city.getCityName());
        }
        mSearchEvent.setRegionId(city.getCityId());
    }

    @Override
    public void refreshBanner(List<HomeBannerBeen> list) {
        // A null list keeps whatever the carousel shows now, which is the placeholder if nothing
        // has loaded yet.
        if (list == null) {
            return;
        }
        // false turns placeholder mode off, so getRealCount and getView switch to the real
        // banners.
        mAdapter.addImgs(false, list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    protected void hasPermission(boolean has, String permission) {

    }

    /**
     * Looping pager adapter with two modes: a single local placeholder page when defultImg is set,
     * or one page per banner loaded by Glide.
     */
    class NormalAdapter extends LoopPagerAdapter {

        private boolean defultImg;

        public NormalAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        private List<HomeBannerBeen> imgs;

        /**
         * The adapter stores the caller's list itself, not a copy. The earlier list is emptied in
         * place before the new one is stored, so a list handed in earlier is cleared by the next
         * call.
         */
        public void addImgs(boolean defultImg, List<HomeBannerBeen> imgs) {
            this.defultImg = defultImg;
            if (this.imgs != null && this.imgs.size() > 0) {
                this.imgs.clear();
            }
            this.imgs = imgs;
            // Notifying here makes the pager rebuild pages whenever the mode or list changes.
            notifyDataSetChanged();
        }

        public List<HomeBannerBeen> getImgs() {
            return imgs;
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());
            //显示默认图片
            if (defultImg) {
                view.setImageResource(R.mipmap.img1);
            } else {
                // DiskCacheStrategy.RESULT caches the decoded, transformed image on disk, so
                // revisiting a page does not redo the transformation.
                Glide.with(getContext()).load(imgs.get(position).getImageUrlAndroid())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(view);
            }
            // Center-crop with full-size layout params fills the whole pager page whatever the
            // image's aspect ratio.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //跳转页面
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the page is built and indexes imgs directly. The
                    // placeholder has no banner behind it.
                    if (imgs == null) {
                        return;
                    }
                    HomeBannerBeen banner = imgs.get(position);
                    if (banner == null) {
                        return;
                    }
                    // Banners without a link are still shown, but clicking them does nothing.
                    String url = banner.getUrl();
                    if (url == null || url.trim().length() < 1) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra(WebViewActivity.KEY_WEB_VIEW_URL, url);
                    startActivity(intent);
                }
            });
            return view;
        }

        @Override
        protected int getRealCount() {
            // The placeholder counts as one page. With no list, the pager is told there are zero
            // pages.
            if (defultImg) {
                return 1;
            }
            return imgs == null ? 0 : imgs.size();
        }
    }
}
