/*
 * Lets the user pick a price range, hotel star levels and, in the list sub type, one sort order,
 * then posts the choice as a SearchEvent on the default EventBus and closes the activity. onCreate
 * reads the previous filter from the arguments SearchActivity sets, and onActivityCreated builds
 * the controls and then replays that filter onto them. The seek bar works in ticks of 50 CNY from
 * 0 to 20, where the top tick means no upper limit, and updateSeekPrice keeps mMinValue, mMaxValue
 * and the price label in step with it. Each star layout keeps its own selected flag as a Boolean
 * view tag, which its click listener flips and the search button reads.
 */
package com.symevia.chinese.view.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.CoinManager;
import com.symevia.chinese.manager.ExchangeRateManager;
import com.symevia.chinese.view.SearchEvent;
import com.symevia.chinese.widget.RangeSeekBar;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class StarsAndPriceFragment extends BaseFragment {
    /**
     * CNY price of the top tick; the bar spans 0 to 1000 / 50 = 20 ticks, and reaching 1000 means
     * no upper limit.
     */
    private final int MAX_CNY_SEEK_PRICE = 1000;
    /**
     * Search type string put on every posted SearchEvent.
     */
    private static final String SEARCH_TYPE = "search_type_star";
    private RangeSeekBar<Integer> mSeekBar;
    private LinearLayout mTwoStarLayout;
    private LinearLayout mThreeStarLayout;
    private LinearLayout mFourStarLayout;
    private LinearLayout mFiveStarLayout;
    private LinearLayout sortLayout;
    /**
     * Current range in CNY (ticks times 50), set by updateSeekPrice; mMaxValue equal to 1000 means
     * no upper limit.
     */
    private Integer mMinValue = 0;
    private Integer mMaxValue = MAX_CNY_SEEK_PRICE;
    /**
     * Maximum rate posted for an open upper bound, and the maximum of a fresh default filter.
     */
    private Integer mNoLimit = 9000000;
    /**
     * Filter shown on open: the one from the arguments, or the no-limit default built in onCreate.
     */
    private StarDataBeen mInitData;
    /**
     * EVENT_STARS_AND_PRICE_NO_LIST or EVENT_STARS_AND_PRICE_LIST; only the latter shows sort
     * boxes.
     */
    private int mSubType;
    private TextView minRate_maxRate;
    /**
     * Assigned only in the list sub type; every use is reached only from that sub type or behind a
     * check that the sort layout is visible.
     */
    private CheckBox priceLowToHighBox, priceHighToLowBox, guestRatingBox, distanceBox;

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean isOk, String permission) {

    }


    public static StarsAndPriceFragment newInstance() {
        return new StarsAndPriceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SearchActivity always sets a bundle for this fragment, but the filter inside it may be
        // null.
        mInitData = (StarDataBeen) getArguments().getSerializable(SearchActivity.KEY_SEARCH_FILTER_DATA);
        if (null == mInitData) {
            // A null star string and rank with a 0 to mNoLimit range match the untouched controls,
            // so the restore in onActivityCreated changes nothing.
            mInitData = new StarDataBeen();
            mInitData.setHotelStar(null);
            mInitData.setRankType(null);
            mInitData.setMinRate(0);
            mInitData.setMaxRate(mNoLimit);
        }
        mSubType = getArguments().getInt(SearchActivity.KEY_SEARCH_SUB_TYPE, SearchActivity.EVENT_STARS_AND_PRICE_NO_LIST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_stars_and_price_fragment_layout, container, false);
    }

    /**
     * Unchecks all four sort boxes; the list sub type relies on it so that at most one box ends up
     * checked.
     */
    private void clearCheckBoxState() {
        priceLowToHighBox.setChecked(false);
        priceHighToLowBox.setChecked(false);
        guestRatingBox.setChecked(false);
        distanceBox.setChecked(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView close = (ImageView) getView().findViewById(R.id.close);
        // Closes without posting any SearchEvent.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        TextView clear = (TextView) getView().findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the full 0 to 20 tick range, which shows the no-limit text, and
                // deselects every star; the list variant also unchecks the sort boxes.
                switch (mSubType) {
                    case SearchActivity.EVENT_STARS_AND_PRICE_NO_LIST:
                        mSeekBar.setSelectedMinValue(0);
                        mSeekBar.setSelectedMaxValue(MAX_CNY_SEEK_PRICE / 50);
                        // Sets mMinValue and mMaxValue back to 0 and 1000 and relabels, since the
                        // search button reads those fields rather than the bar.
                        updateSeekPrice(0, MAX_CNY_SEEK_PRICE / 50);
                        clearHotelStar();
                        break;
                    case SearchActivity.EVENT_STARS_AND_PRICE_LIST:
                        mSeekBar.setSelectedMinValue(0);
                        mSeekBar.setSelectedMaxValue(MAX_CNY_SEEK_PRICE / 50);
                        updateSeekPrice(0, MAX_CNY_SEEK_PRICE / 50);
                        clearHotelStar();
                        clearCheckBoxState();
                        break;
                }
            }
        });

        TextView title = (TextView) getView().findViewById(R.id.title);
        sortLayout = (LinearLayout) getView().findViewById(R.id.sort_layout);

        // Chooses the title and whether the sort section shows; the sort boxes are looked up and
        // wired only in the list case.
        switch (mSubType) {
            case SearchActivity.EVENT_STARS_AND_PRICE_NO_LIST:
                title.setText(R.string.stars_price);
                sortLayout.setVisibility(View.GONE);
                break;
            case SearchActivity.EVENT_STARS_AND_PRICE_LIST:
                title.setText(R.string.sort_filter);
                sortLayout.setVisibility(View.VISIBLE);
                priceLowToHighBox = (CheckBox) sortLayout.findViewById(R.id.price_low_to_high_check_box);
                priceLowToHighBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Clearing all boxes and then giving this one its new state makes the four
                        // act as one choice: checking one unchecks the others, and unchecking it
                        // leaves none checked.
                        clearCheckBoxState();
                        priceLowToHighBox.setChecked(isChecked);
                    }
                });
                priceHighToLowBox = (CheckBox) sortLayout.findViewById(R.id.price_high_to_low_check_box);
                priceHighToLowBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        clearCheckBoxState();
                        priceHighToLowBox.setChecked(isChecked);
                    }
                });
                guestRatingBox = (CheckBox) sortLayout.findViewById(R.id.guest_rating_check_box);
                guestRatingBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        clearCheckBoxState();
                        guestRatingBox.setChecked(isChecked);
                    }
                });
                distanceBox = (CheckBox) sortLayout.findViewById(R.id.distance_check_box);
                distanceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        clearCheckBoxState();
                        distanceBox.setChecked(isChecked);
                    }
                });
                break;
        }

        Button searchResult = (Button) getView().findViewById(R.id.search_result);
        searchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchEvent data = new SearchEvent();
                data.setSearchType(SEARCH_TYPE);
                data.setMinRate(mMinValue);
                // The top tick becomes mNoLimit: a range of 100 to 1000 CNY posts min 100 and max
                // 9000000.
                data.setMaxRate(mMaxValue == MAX_CNY_SEEK_PRICE ? mNoLimit : mMaxValue);

                // Selecting 2 and 4 stars builds "2,4,", and the trailing comma is cut to give
                // "2,4"; with no star selected the event's star field is left unset.
                boolean isSelectedStar = (boolean) mTwoStarLayout.getTag();
                String hotelStarsStr = "";
                if (isSelectedStar) {
                    hotelStarsStr += "2,";
                }
                isSelectedStar = (boolean) mThreeStarLayout.getTag();
                if (isSelectedStar) {
                    hotelStarsStr += "3,";
                }
                isSelectedStar = (boolean) mFourStarLayout.getTag();
                if (isSelectedStar) {
                    hotelStarsStr += "4,";
                }
                isSelectedStar = (boolean) mFiveStarLayout.getTag();
                if (isSelectedStar) {
                    hotelStarsStr += "5,";
                }
                if (hotelStarsStr.trim().length() > 0) {
                    hotelStarsStr = hotelStarsStr.substring(0, hotelStarsStr.length() - 1);
                    data.setHotelStar(hotelStarsStr);
                }

                // Rank is set only for the list variant, from the first checked box in this order:
                // 1 price low to high, 2 price high to low, 5 guest rating, 6 distance, or 0 when
                // none is checked.
                if (sortLayout.getVisibility() == View.VISIBLE) {
                    if (priceLowToHighBox.isChecked()) {
                        data.setRankType(1);
                    } else if (priceHighToLowBox.isChecked()) {
                        data.setRankType(2);
                    } else if (guestRatingBox.isChecked()) {
                        data.setRankType(5);
                    } else if (distanceBox.isChecked()) {
                        data.setRankType(6);
                    } else {
                        data.setRankType(0);
                    }
                }

                // Posting comes before finishing so the filter reaches any EventBus subscriber for
                // SearchEvent before the screen closes.
                EventBus.getDefault().post(data);
                getActivity().finish();
            }
        });
        minRate_maxRate = (TextView) getView().findViewById(R.id.price_range_seek);
        // Built in code in tick units and added to seek_layout; each drag converts ticks to prices
        // through updateSeekPrice.
        mSeekBar = new RangeSeekBar<>(0, MAX_CNY_SEEK_PRICE / 50, getActivity());
        mSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                updateSeekPrice(minValue, maxValue);
            }
        });

        ((LinearLayout) getView().findViewById(R.id.seek_layout)).addView(mSeekBar);

        // The bar starts at its full range, so the label starts as no limit; the restore below may
        // replace it.
        minRate_maxRate.setText(getResources().getString(R.string.no_limit));

        mTwoStarLayout = (LinearLayout) getView().findViewById(R.id.star_two);
        mThreeStarLayout = (LinearLayout) getView().findViewById(R.id.star_three);
        mFourStarLayout = (LinearLayout) getView().findViewById(R.id.star_four);
        mFiveStarLayout = (LinearLayout) getView().findViewById(R.id.star_five);
        // Every layout starts unselected, and the tag must be set before any click since the
        // listeners cast it to boolean.
        mTwoStarLayout.setTag(false);
        mThreeStarLayout.setTag(false);
        mFourStarLayout.setTag(false);
        mFiveStarLayout.setTag(false);
        mTwoStarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelected is the state before this click: a selected layout goes back to the
                // plain outlined style, an unselected one turns red with white text and a white
                // star, then the tag is flipped. Only the two-star layout also recolours a
                // separate text label.
                boolean isSelected = (boolean) v.getTag();
                TextView star_txt = (TextView) getView().findViewById(R.id.star_two_txt);
                TextView star_number = (TextView) getView().findViewById(R.id.star_two_number);
                ImageView star_img = (ImageView) getView().findViewById(R.id.star_two_img);

                if (isSelected) {
                    mTwoStarLayout.setBackgroundResource(R.drawable.ff_solid_df_stroke);
                    star_txt.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                    star_number.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                    star_img.setBackgroundResource(R.mipmap.ic_stars);
                } else {
                    mTwoStarLayout.setBackgroundResource(R.drawable.bg_red_corner_btn);
                    star_txt.setTextColor(getResources().getColor(R.color.color_fff));
                    star_number.setTextColor(getResources().getColor(R.color.color_fff));
                    star_img.setBackgroundResource(R.mipmap.ic_stars_white);
                }
                mTwoStarLayout.setTag(!isSelected);
            }
        });

        mThreeStarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the two-star layout, without the extra text label.
                boolean isSelected = (boolean) v.getTag();
                TextView star_number = (TextView) getView().findViewById(R.id.star_three_number);
                ImageView star_img = (ImageView) getView().findViewById(R.id.star_three_img);

                if (isSelected) {
                    mThreeStarLayout.setBackgroundResource(R.drawable.ff_solid_df_stroke);
                    star_number.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                    star_img.setBackgroundResource(R.mipmap.ic_stars);
                } else {
                    mThreeStarLayout.setBackgroundResource(R.drawable.bg_red_corner_btn);
                    star_number.setTextColor(getResources().getColor(R.color.color_fff));
                    star_img.setBackgroundResource(R.mipmap.ic_stars_white);
                }
                mThreeStarLayout.setTag(!isSelected);
            }
        });

        mFourStarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = (boolean) v.getTag();
                TextView star_number = (TextView) getView().findViewById(R.id.star_four_number);
                ImageView star_img = (ImageView) getView().findViewById(R.id.star_four_img);

                if (isSelected) {
                    mFourStarLayout.setBackgroundResource(R.drawable.ff_solid_df_stroke);
                    star_number.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                    star_img.setBackgroundResource(R.mipmap.ic_stars);
                } else {
                    mFourStarLayout.setBackgroundResource(R.drawable.bg_red_corner_btn);
                    star_number.setTextColor(getResources().getColor(R.color.color_fff));
                    star_img.setBackgroundResource(R.mipmap.ic_stars_white);
                }
                mFourStarLayout.setTag(!isSelected);
            }
        });

        mFiveStarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = (boolean) v.getTag();
                TextView star_number = (TextView) getView().findViewById(R.id.star_five_number);
                ImageView star_img = (ImageView) getView().findViewById(R.id.star_five_img);

                if (isSelected) {
                    mFiveStarLayout.setBackgroundResource(R.drawable.ff_solid_df_stroke);
                    star_number.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                    star_img.setBackgroundResource(R.mipmap.ic_stars);
                } else {
                    mFiveStarLayout.setBackgroundResource(R.drawable.bg_red_corner_btn);
                    star_number.setTextColor(getResources().getColor(R.color.color_fff));
                    star_img.setBackgroundResource(R.mipmap.ic_stars_white);
                }
                mFiveStarLayout.setTag(!isSelected);
            }
        });

        // Restores a saved range that differs from the default. Prices turn into ticks by integer
        // division, so a saved minimum of 175 lands on tick 3 and shows as 150; a maximum of
        // mNoLimit stays on the top tick 20, while 600 becomes tick 12.
        if ((mInitData.getMinRate() != null && mInitData.getMinRate() > 0) ||
                (mInitData.getMaxRate() != null && mInitData.getMaxRate() < mNoLimit)) {
            int min = mInitData.getMinRate() / 50;
            int max = MAX_CNY_SEEK_PRICE / 50;

            if (!mInitData.getMaxRate().equals(mNoLimit)) {
                max = mInitData.getMaxRate() / 50;
            }

            mSeekBar.setSelectedMinValue(min);
            mSeekBar.setSelectedMaxValue(max);
            updateSeekPrice(min, max);
        }

        // The tags were just set to false, so each click selects its layout; a saved string of
        // "3,5" selects the three- and five-star layouts by searching for each digit.
        if (null != mInitData.getHotelStar() && mInitData.getHotelStar().trim().length() > 0) {
            String hotel_star = mInitData.getHotelStar();
            if ( hotel_star.contains("2") ) {
                mTwoStarLayout.performClick();
            }

            if (hotel_star.contains("3")) {
                mThreeStarLayout.performClick();
            }

            if (hotel_star.contains("4")) {
                mFourStarLayout.performClick();
            }

            if (hotel_star.contains("5")) {
                mFiveStarLayout.performClick();
            }
        }

        // Only the list variant has sort boxes. Rank 0 or null leaves every box unchecked. Codes
        // other than 1, 2, 5 and 6 also leave all boxes clear.
        if ( mSubType == SearchActivity.EVENT_STARS_AND_PRICE_LIST && null != mInitData.getRankType() && 0 != mInitData.getRankType() ) {
            int rankType = mInitData.getRankType();
            clearCheckBoxState();
            // Codes match those the search button posts; checking a box fires its listener, which
            // leaves the other boxes clear.
            switch (rankType) {
                case 1:
                    priceLowToHighBox.setChecked(true);
                    break;
                case 2:
                    priceHighToLowBox.setChecked(true);
                    break;
                case 5:
                    guestRatingBox.setChecked(true);
                    break;
                case 6:
                    distanceBox.setChecked(true);
                    break;
            }
        }
    }

    // 拖动刻度乘以 50 得到人民币价格，非人民币时按汇率换算后显示
    private void updateSeekPrice(Integer minValue, Integer maxValue) {
        // For example, ticks 2 and 10 store 100 and 500, the values the search button posts.
        mMinValue = minValue * 50;
        mMaxValue = maxValue * 50;

        BigDecimal seekMinValue = new BigDecimal(String.valueOf(mMinValue)); // 最小值 元
        BigDecimal seekMaxValue = new BigDecimal(mMaxValue);// 最大值 元

        // The currency name picks the rounding and is upper-cased in the label.
        String currency = CoinManager.getInstance().getCurrencyName();

        // CNY amounts are rounded up to 2 decimals, so ticks 2 and 10 read "100.00 CNY - 500.00
        // CNY".
        if ("cny".equalsIgnoreCase(currency)) {
            seekMinValue = seekMinValue.setScale(2, BigDecimal.ROUND_UP);
            seekMaxValue = seekMaxValue.setScale(2, BigDecimal.ROUND_UP);
        } else {
            // Other currencies multiply the CNY amounts by this rate; "trio" keeps 2 decimals and
            // any other currency 6, all rounded up. With a rate of 0.5, 100 CNY shows as 50.00
            // TRIO.
            BigDecimal exchangeRate = ExchangeRateManager.getInstance().getExchangeRateCNY_TOKEN();
            seekMinValue = seekMinValue.multiply(exchangeRate);
            seekMaxValue = seekMaxValue.multiply(exchangeRate);
            if ("trio".equalsIgnoreCase(currency)) {
                seekMinValue = seekMinValue.setScale(2, BigDecimal.ROUND_UP);
                seekMaxValue = seekMaxValue.setScale(2, BigDecimal.ROUND_UP);
            } else {
                seekMinValue = seekMinValue.setScale(6, BigDecimal.ROUND_UP);
                seekMaxValue = seekMaxValue.setScale(6, BigDecimal.ROUND_UP);
            }
        }

        String priceRangeText = "";

        // The top tick (1000 CNY, whatever the display currency) shows the no-limit text, alone
        // when the minimum is 0 and otherwise after the minimum.
        if (mMaxValue == MAX_CNY_SEEK_PRICE) {
            if (mMinValue == 0) {
                priceRangeText = getResources().getString(R.string.no_limit);
            } else {
                priceRangeText = seekMinValue.toString() + " " + currency.toUpperCase() + " - " + getResources().getString(R.string.no_limit);
            }
        } else {
            // Below the top tick both ends show in the display currency.
            priceRangeText = seekMinValue.toString() + " " + currency.toUpperCase() + " - " + seekMaxValue.toString() + " " + currency.toUpperCase();
        }

        minRate_maxRate.setText(priceRangeText);
    }

    // 先标记为已选中再模拟点击，使所有星级恢复为未选中状态
    private void clearHotelStar() {
        // 改酒店星级
        mTwoStarLayout.setTag(true);
        mTwoStarLayout.performClick();

        mThreeStarLayout.setTag(true);
        mThreeStarLayout.performClick();

        mFourStarLayout.setTag(true);
        mFourStarLayout.performClick();

        mFiveStarLayout.setTag(true);
        mFiveStarLayout.performClick();
    }
}
