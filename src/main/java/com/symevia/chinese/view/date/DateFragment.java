/*
 * Lets the user pick a start and end date from a scrolling list of months and sends the range back
 * as a search. onCreate creates the presenter, which registers through setPresenter, and reads the
 * two times from the arguments. onActivityCreated builds the month list, fills the check-in,
 * check-out and total headers, and wires the buttons. Each month row holds a grid of days whose
 * adapter is rebuilt on every bind. A day tap hands the click to the presenter, and refreshTime
 * redraws the grid and rereads the range from the list. The select button posts a SearchEvent and
 * closes only once an end date exists.
 */
package com.symevia.chinese.view.date;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.view.SearchEvent;
import com.symevia.chinese.view.date.been.DateBeen;
import com.symevia.chinese.view.date.been.DateItemBeen;
import com.symevia.chinese.widget.CustomGridView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DateFragment extends BaseFragment implements DateContract.ViewDate {
    private DateContract.PresenterDate mPresenter;
    /**
     * Built once in onActivityCreated and never reassigned here; day taps pass this same list to
     * the presenter, and refreshTime redraws from it.
     */
    private List<DateBeen> mListData;
    private ResultListAdapter mAdapter;

    private TextView mCheckInTime;
    private TextView mCheckOutTime;
    private TextView mCheckResultTotle;
    /**
     * The chosen range as kept for the SearchEvent; mEndTime is 0 while only a start is picked.
     */
    private long mStartTime;
    private long mEndTime;
    private boolean mStEnd = true;// true when an end date has been chosen

    public static DateFragment newInstance() {
        return new DateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        new DatePresenter(this);
        // The fragment must be created with arguments, as DateActivity does; a missing key reads
        // as 0.
        mStartTime = getArguments().getLong(DateActivity.KEY_START_TIME);
        mEndTime = getArguments().getLong(DateActivity.KEY_END_TIME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.date_fragment_layout, container, false);
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean hasPermission, String permission) {

    }

    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Derived from the incoming end time: an end of 0 starts with mStEnd false, so the select
        // button refuses until a second date is tapped.
        mStEnd = mEndTime != 0;
        // Needs mPresenter, which the constructor call in onCreate has already set.
        mListData = mPresenter.createDateListData(mStartTime, mEndTime);
        ListView listView = (ListView) getView().findViewById(R.id.list_date);
        mAdapter = new ResultListAdapter();
        listView.setAdapter(mAdapter);
        ImageView close = (ImageView) getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mCheckInTime = (TextView) getView().findViewById(R.id.check_in_time);
        // The presenter formats the headers from the current times, and the total from both times.
        mCheckInTime.setText(mPresenter.countWeekAndMonthDay(mStartTime));
        mCheckOutTime = (TextView) getView().findViewById(R.id.check_out_time);
        mCheckOutTime.setText(mPresenter.countWeekAndMonthDay(mEndTime));
        mCheckResultTotle = (TextView) getView().findViewById(R.id.result_totle);
        mCheckResultTotle.setText(mPresenter.countNday(mStartTime, mEndTime));
        Button selectData = (Button) getView().findViewById(R.id.select_date);
        selectData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an end date the range is incomplete, so a prompt is shown and nothing is
                // sent.
                if (!mStEnd) {
                    showToastMessage(getResources().getString(R.string.select_date_s_and_e));
                    return;
                }
                SearchEvent event = new SearchEvent();
                // Subscribers on the default EventBus tell this search apart by the
                // "search_type_date" type and read the range from the event.
                event.setSearchType("search_type_date");
                event.setStartTime(mStartTime);
                event.setEndTime(mEndTime);
                EventBus.getDefault().post(event);
                // Closing goes through DateActivity's finish override, so the slide-down exit
                // plays.
                getActivity().finish();
            }
        });
    }

    @Override
    public void setPresenter(DateContract.PresenterDate presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToastMessage(final String msg) {
        // Blank messages are dropped; the toast is posted to the UI thread so this works from any
        // thread.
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
    public void refreshTime(boolean toggle) {
        // toggle records whether the last tap completed a range; it is stored before the redraw
        // because START cells read mStEnd when they draw.
        mStEnd = toggle;
        if (mAdapter != null) {
            // Redrawing the month rows rebuilds each month's grid adapter, so every day cell picks
            // up its new type.
            mAdapter.notifyDataSetChanged();
        }
        if (mStEnd) {
            // Both ends are read back from the list data rather than from the tapped date, so the
            // header matches what the grid shows.
            mStartTime = mPresenter.getClickStartTime(mListData);
            mEndTime = mPresenter.getClickEndTime(mListData);
            mCheckInTime.setText(mPresenter.countWeekAndMonthDay(mStartTime));
            mCheckOutTime.setText(mPresenter.countWeekAndMonthDay(mEndTime));
            mCheckResultTotle.setText(mPresenter.countNday(mStartTime, mEndTime));
        } else {
            // With only a start chosen, the end is cleared to 0 and its headers show "--", while
            // mStEnd being false keeps the select button refusing.
            mStartTime = mPresenter.getClickStartTime(mListData);
            mEndTime = 0;
            mCheckInTime.setText(mPresenter.countWeekAndMonthDay(mStartTime));
            mCheckOutTime.setText("--");
            mCheckResultTotle.setText("--");
        }
    }


    /**
     * Grid adapter for the days of one month, drawing each day according to its data type.
     */
    class ItemAdapter extends BaseAdapter {
        private List<DateItemBeen> datas;

        /**
         * Ignores null or empty input; otherwise it clears and refills the list given to the
         * constructor, then redraws.
         */
        public void nodifyDatas(List<DateItemBeen> newDatas) {
            if (newDatas == null || newDatas.size() < 1) {
                return;
            }
            datas.clear();
            datas.addAll(newDatas);
            notifyDataSetChanged();
        }

        public ItemAdapter(List<DateItemBeen> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas == null ? null : datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            viewHold holder;
            // Reuses a recycled cell whose tag holds its views; new cells inflate
            // date_item_single_layout and store their holder as the tag.
            if (convertView != null && convertView.getTag() != null) {
                holder = (viewHold) convertView.getTag();
            } else {
                holder = new viewHold();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.date_item_single_layout, null);
                holder.bgLayout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
                holder.bgLeftTxt = (TextView) convertView.findViewById(R.id.bg_left_txt);
                holder.bgRightTxt = (TextView) convertView.findViewById(R.id.bg_right_txt);
                holder.contentTxt = (TextView) convertView.findViewById(R.id.content_txt);
                convertView.setTag(holder);
            }
            // contentTxt shows the day's getData text whatever its type.
            DateItemBeen dayItem = (DateItemBeen) getItem(i);
            holder.contentTxt.setText(dayItem.getData());

            // START tints only its right half and END only its left half, while MID tints the
            // whole cell, so a chosen range reads as one tinted band between two circled ends.
            switch (dayItem.getDataType()) {
                case DateItemBeen.DATA_TYPE_START://在starttime中单独点的日期
                    holder.bgLeftTxt.setBackgroundColor(getResources().getColor(R.color.color_fff));
                    // The right half joins the band only when an end date exists; a lone start
                    // shows no band.
                    if (mStEnd) {
                        holder.bgRightTxt.setBackgroundColor(getResources().getColor(R.color.color_0097a7_10));
                    } else {
                        holder.bgRightTxt.setBackgroundColor(getResources().getColor(R.color.color_fff));
                    }
                    holder.contentTxt.setBackgroundResource(R.drawable.oval_date);
                    holder.contentTxt.setTextColor(getResources().getColor(R.color.color_0097a7));
                    break;
                case DateItemBeen.DATA_TYPE_END://在end time中单独点的日期
                    holder.bgLeftTxt.setBackgroundColor(getResources().getColor(R.color.color_0097a7_10));
                    holder.bgRightTxt.setBackgroundColor(getResources().getColor(R.color.color_fff));
                    holder.contentTxt.setBackgroundResource(R.drawable.oval_date);
                    holder.contentTxt.setTextColor(getResources().getColor(R.color.color_0097a7));
                    break;
                // MID tints the whole cell instead of one half and keeps dark text.
                case DateItemBeen.DATA_TYPE_MID://正常日历上可点的日期
                    holder.bgLayout.setBackgroundColor(getResources().getColor(R.color.color_0097a7_10));
                    holder.contentTxt.setTextColor(getResources().getColor(R.color.color_181818));
                    break;
                // NO leaves the cell white with dark text.
                case DateItemBeen.DATA_TYPE_NO:
                    holder.bgLayout.setBackgroundColor(getResources().getColor(R.color.color_fff));
                    holder.contentTxt.setBackgroundColor(Color.WHITE);
                    holder.contentTxt.setTextColor(getResources().getColor(R.color.color_181818));
                    break;
                // Overdue days get grey text, and the grid's click listener ignores taps on them.
                case DateItemBeen.DATA_TYPE_OVERDUE:
                    holder.bgLayout.setBackgroundColor(getResources().getColor(R.color.color_fff));
                    holder.contentTxt.setTextColor(getResources().getColor(R.color.color_dfdfdf));
                    break;
            }
            return convertView;
        }

        class viewHold {
            LinearLayout bgLayout;
            TextView bgLeftTxt;
            TextView bgRightTxt;
            TextView contentTxt;
        }
    }

    /**
     * One row per month: a month-and-year label above a grid of that month's days.
     */
    class ResultListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public Object getItem(int i) {
            return mListData == null ? null : mListData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            viewHold hold;
            if (convertView != null && convertView.getTag() != null) {
                hold = (viewHold) convertView.getTag();
            } else {
                hold = new viewHold();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.date_item_layout, null);
                hold.txt = (TextView) convertView.findViewById(R.id.month_year_txt);
                hold.gridView = (CustomGridView) convertView.findViewById(R.id.custom_grid);
                convertView.setTag(hold);
            }
            DateBeen item = (DateBeen) getItem(i);
            hold.txt.setText(item.getMonth_of_year());
            // A fresh ItemAdapter is made on each bind, since a recycled row's grid may still show
            // another month's days.
            final ItemAdapter adapter = new ItemAdapter(item.getItems());
            hold.gridView.setAdapter(adapter);
            hold.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    DateItemBeen dateItem = (DateItemBeen) adapter.getItem(i);
                    // Overdue days cannot be chosen, so their taps never reach the presenter.
                    if (dateItem.getDataType() == DateItemBeen.DATA_TYPE_OVERDUE) {
                        return;
                    }
                    Long clickDate = dateItem.getMillesData();
                    // Passes the tapped day's time together with the whole month list, not just
                    // this month's days.
                    mPresenter.updateItemData(clickDate, mListData);
                }
            });
            return convertView;
        }

        class viewHold {
            TextView txt;
            CustomGridView gridView;
        }
    }
}
