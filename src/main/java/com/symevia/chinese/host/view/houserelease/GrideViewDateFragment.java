/*
 * Shows one month as a grid of day cells and lets the user mark days, in one of two modes read
 * from the fragment arguments. The presenter builds the cell list once in onActivityCreated. The
 * adapter wraps that same list, so clicks and refreshScheduleData change cell types in place and
 * then call notifyDataSetChanged to repaint. In book-state mode a tap shields a free day and
 * remembers its position for a black border. In schedule mode a tap toggles selection and posts an
 * add or delete ObjectEvent on EventBus. clearSelectTime and refreshScheduleData do nothing until
 * onActivityCreated has built the list.
 */
package com.symevia.chinese.host.view.houserelease;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.host.ObjectEvent;
import com.symevia.chinese.view.date.been.DateItemBeen;
import com.symevia.chinese.widget.CustomGridView;
import com.symevia.chinese.widget.SquareLayout;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.util.List;

/***
 *  日历gridview展示fragment 包含一个gridview 以及一个点击的滑杠
 */
public class GrideViewDateFragment extends BaseFragment implements ReleasePublicContract.ViewItemDate {

    /**
     * Created together with mFragmentData in onActivityCreated, so a non-null list in
     * clearSelectTime and refreshScheduleData means this adapter exists too.
     */
    private ItemAdapter mAdapter;
    private List<DateItemBeen> mFragmentData;
    /**
     * Assigned by the presenter's constructor through setPresenter, not by this class directly.
     */
    private ReleasePublicContract.PresenterItemDate mPresenter;
    /**
     * Date string from the arguments; the presenter splits it on "-" and matches its first two
     * parts as year and month, and it is also shown as the header text.
     */
    private String mYearMonthDay;
    /**
     * Grid position of the latest cell shielded in book-state mode, or -1 when none; getView gives
     * only that position the black border.
     */
    private int mSlashIndex = -1;

    //从bundle取值的fragment类型
    private int mFragmentType;
    //在房东添加预定状态的fragment传递的参数
    public final static String EVENT_TYPE = "event_type";
    public final static String EVENT_TIME = "event_time";

    public final static int EVENT_TYPE_BOOK_STATE = 1;//添加预定状态的ui及处理
    public final static int EVENT_TYPE_SCHEDULE = 2;//添加房状态ui及处理

    /**
     * Event types posted by nodifyParentFragment: 21 when a day becomes selected, 22 when it is
     * deselected.
     */
    public static final int TYPE_GRIDE_VIEW_SELECT_ADD = 21;
    public static final int TYPE_GRIDE_VIEW_SELECT_DELETE = 22;

    public GrideViewDateFragment() {
        //Required empty constructor
    }

    public static GrideViewDateFragment newInstance() {
        return new GrideViewDateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Bundle must be set through setArguments before creation, since the arguments are read
        // directly; newInstance supplies none.
        this.mYearMonthDay = getArguments().getString(EVENT_TIME);
        // A missing EVENT_TYPE falls back to the book-state mode.
        this.mFragmentType = getArguments().getInt(EVENT_TYPE, EVENT_TYPE_BOOK_STATE);
        // The presenter's constructor calls setPresenter with itself, which is how mPresenter is
        // set before onActivityCreated uses it.
        new GrideViewDatePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_date_fragment_layout, container, false);
    }

    @Override
    protected void hasPermission(boolean permission, String permissionName) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the same list object the adapter holds, so clearing it also empties the adapter;
        // setting it to null then makes clearSelectTime and refreshScheduleData return early.
        if(this.mFragmentData!=null){
            this.mFragmentData.clear();
            this.mFragmentData = null;
        }
    }

    /**
     * Turns every selected cell (type 7) back to its look before selection: 8 when it had no
     * rooms, otherwise 4. Padding cells have no millis and are skipped.
     */
    public void clearSelectTime(){
        if (this.mFragmentData == null || this.mFragmentData.size() < 1) return;
        for (int i = 0; i < this.mFragmentData.size(); i++) {
            if (this.mFragmentData.get(i).getMillesData() == null) continue;
            if(this.mFragmentData.get(i).getDataType()== 7){
                this.mFragmentData.get(i).setDataType(this.mFragmentData.get(i).getOriginalType() == DateItemBeen.DATA_TYPE_NO_SCHEDULE ? DateItemBeen.DATA_TYPE_NO_SCHEDULE : DateItemBeen.DATA_TYPE_NO);
            }
        }
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新日历的日程数据
     */
    public void refreshScheduleData(List<BigInteger> dateList, List<BigInteger> statusList, List<Long> selectTimes) {
        // dateList and statusList are parallel: entry i of statusList is the status of entry i of
        // dateList, so statusList must be at least as long.
        if (this.mFragmentData == null || this.mFragmentData.size() < 1) return;
        for (int i = 0; i < dateList.size(); i++) {
            String timeString = dateList.get(i).toString();
            // Each date is a number in yyyyMMdd form; for example 20170315 becomes "2017-03-15"
            // before it is turned into millis.
            long calViewdateMillis = CalendarUntil.getTimeMillis(timeString.substring(0, 4) + "-" + timeString.substring(4, 6) + "-" + timeString.substring(6, 8));//该日期数据在日历上对应的天
            BigInteger status = statusList.get(i);//获取到状态
            for (int k = 0; k < this.mFragmentData.size(); k++) {
                Long currentMillis = this.mFragmentData.get(k).getMillesData();
                // Padding cells have null millis, so the null check must come before the
                // comparison, which unboxes the Long; dates outside this month match no cell and
                // are ignored.
                if (currentMillis != null && currentMillis == calViewdateMillis) {//追加状态
                  // A status above zero records HAVE_SCHEDULE as the original type and shows the
                  // plain DATA_TYPE_NO look unless the day is selected.
                  if(status.compareTo(new BigInteger("0"))>= 0&&!status.equals(new BigInteger("0"))){
                     this.mFragmentData.get(k).setOriginalType(DateItemBeen.DATA_TYPE_HAVE_SCHEDULE);
                      boolean isSelected = false;
                      // selectTimes holds the millis of days already chosen; a match keeps the
                      // cell at type 7, so a refresh keeps the user's selection visible.
                      for(int j = 0;j<selectTimes.size();j++){
                          if(selectTimes.get(j).equals(currentMillis)) {
                              isSelected = true;
                              break;
                          }
                      }
                      if(isSelected){
                          this.mFragmentData.get(k).setDataType(7);
                      }else{
                          this.mFragmentData.get(k).setDataType(DateItemBeen.DATA_TYPE_NO);
                      }
                  }else {
                      boolean isSelected = false;
                      for(int j = 0;j<selectTimes.size();j++){
                          if(selectTimes.get(j).equals(currentMillis)) {
                              isSelected = true;
                              break;
                          }
                      }
                      if(isSelected){
                          this.mFragmentData.get(k).setDataType(7);
                      }else{
                          this.mFragmentData.get(k).setDataType(DateItemBeen.DATA_TYPE_NO_SCHEDULE);
                      }
                      this.mFragmentData.get(k).setOriginalType(DateItemBeen.DATA_TYPE_NO_SCHEDULE);
                  }
                    // Only the first cell with matching millis is updated for each date.
                    break;
                }
            }
        }
        this.mAdapter.notifyDataSetChanged();
    }

    //通知父fragment
    private void nodifyParentFragment(Long time, boolean selected) {
        // Posted on the default EventBus, so every ObjectEvent subscriber gets the day's millis;
        // only cells with millis set reach here, because padding cells stay OVERDUE.
        ObjectEvent event = new ObjectEvent();
        event.setTimes(time);
        if(selected){
            event.setType(TYPE_GRIDE_VIEW_SELECT_ADD);
        }else{
            event.setType(TYPE_GRIDE_VIEW_SELECT_DELETE);
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void showToastMessage(String message) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CustomGridView mCustomGridView = (CustomGridView) getView().findViewById(R.id.custom_grid);
        // The presenter's list is kept and handed to the adapter as the same object, so later
        // changes to its items show after notifyDataSetChanged.
        this.mFragmentData = mPresenter.createDateListData(mYearMonthDay);
        this.mAdapter = new ItemAdapter(mFragmentData);
        mCustomGridView.setAdapter(mAdapter);

        mCustomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DateItemBeen temp = (DateItemBeen) mAdapter.getItem(position);
                // Only free days (DATA_TYPE_NO or NO_SCHEDULE) and marked days (SHIELDING or 7)
                // react; past days and padding cells are OVERDUE and fall to default, which only
                // repaints.
                switch (temp.getDataType()) {
                    case DateItemBeen.DATA_TYPE_NO:
                    case DateItemBeen.DATA_TYPE_NO_SCHEDULE:
                        switch (mFragmentType){
                            case GrideViewDateFragment.EVENT_TYPE_BOOK_STATE:
                                // A tap on another free day moves mSlashIndex there; the earlier
                                // cell stays SHIELDING, but getView then paints it grey without
                                // the black border.
                                mSlashIndex = position;
                                temp.setDataType(DateItemBeen.DATA_TYPE_SHIELDING);
                                break;
                            case GrideViewDateFragment.EVENT_TYPE_SCHEDULE:
                                temp.setDataType(7);
                                nodifyParentFragment(temp.getMillesData(),true);
                                break;
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case DateItemBeen.DATA_TYPE_SHIELDING:
                    case 7:
                        switch (mFragmentType){
                            case GrideViewDateFragment.EVENT_TYPE_BOOK_STATE:
                                // Unshielding returns the cell to DATA_TYPE_NO whatever it was
                                // before, and clears mSlashIndex even when the tapped cell was not
                                // the latest one.
                                temp.setDataType(DateItemBeen.DATA_TYPE_NO);
                                mSlashIndex = -1;
                                mAdapter.notifyDataSetChanged();
                                break;
                            case GrideViewDateFragment.EVENT_TYPE_SCHEDULE:
                                // Restores the look recorded by refreshScheduleData; a day whose
                                // rooms have not loaded goes back to 4.
                                switch (temp.getOriginalType()){
                                    case DateItemBeen.DATA_TYPE_NO_SCHEDULE:
                                        temp.setDataType(DateItemBeen.DATA_TYPE_NO_SCHEDULE);
                                        break;
                                    default:
                                        temp.setDataType(DateItemBeen.DATA_TYPE_NO);
                                        break;
                                }
                                nodifyParentFragment(temp.getMillesData(),false);
                                mAdapter.notifyDataSetChanged();
                                break;
                            default:
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                        break;
                    default:
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        TextView timeTxt = (TextView) getView().findViewById(R.id.txt_content);
        timeTxt.setText(this.mYearMonthDay);
    }


    @Override
    public void setPresenter(ReleasePublicContract.PresenterItemDate presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Reads each cell's type only when drawing, so all grid state lives in the DateItemBeen items
     * and in mSlashIndex.
     */
    class ItemAdapter extends BaseAdapter {

        private List<DateItemBeen> datas;

        public ItemAdapter(List<DateItemBeen> datas) {
            this.datas = datas;
        }

        /**
         * Null or empty input is ignored, so the grid keeps its cells; otherwise the contents are
         * replaced in place, which also changes mFragmentData because both names refer to one
         * list.
         */
        public void nodifyDatas(List<DateItemBeen> temps) {
            if (temps == null || temps.size() < 1) return;
            datas.clear();
            datas.addAll(temps);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.datas == null ? 0 : this.datas.size();
        }

        @Override
        public Object getItem(int position) {
            return this.datas == null ? null : this.datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHold holdView = null;
            // A view inflated here carries a viewHold tag; a recycled view without one is inflated
            // again rather than reused.
            if (convertView == null || convertView.getTag() == null) {
                holdView = new viewHold();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.square_item_layout, null);
                holdView.contentTxt = (TextView) convertView.findViewById(R.id.content_txt);
                holdView.bgLayout = (SquareLayout) convertView.findViewById(R.id.layout_id);
                holdView.slashLine = (TextView) convertView.findViewById(R.id.slash_line);
                convertView.setTag(holdView);
            } else {
                holdView = (viewHold) convertView.getTag();
            }
            DateItemBeen temp = (DateItemBeen) getItem(position);
            holdView.contentTxt.setText(temp.getData());
            switch (temp.getDataType()) {
                case DateItemBeen.DATA_TYPE_NO:
                    holdView.bgLayout.setBackgroundColor(getResources().getColor(R.color.color_fff));
                    holdView.contentTxt.setTextColor(getResources().getColor(R.color.color_181818));
                    holdView.slashLine.setVisibility(View.GONE);
                    break;
                case DateItemBeen.DATA_TYPE_NO_SCHEDULE:
                    holdView.bgLayout.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    holdView.contentTxt.setTextColor(getResources().getColor(R.color.color_fff));
                    break;
                case DateItemBeen.DATA_TYPE_OVERDUE:
                    holdView.bgLayout.setBackgroundColor(getResources().getColor(R.color.color_fff));
                    holdView.contentTxt.setTextColor(getResources().getColor(R.color.color_dfdfdf));
                    holdView.slashLine.setVisibility(View.GONE);
                    break;
                case DateItemBeen.DATA_TYPE_SHIELDING:
                    holdView.slashLine.setVisibility(View.VISIBLE);
                    if (mSlashIndex == -1) {//还未有选中item的时候
                        holdView.bgLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
                    } else {//恢复原有的line
                        if (mSlashIndex == position) {
                            holdView.bgLayout.setBackgroundResource(R.drawable.bg_item_black);
                        } else {
                            holdView.bgLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
                        }
                    }
                    break;
                case 7://将已经选中的时间全部都为这个值
                    holdView.bgLayout.setBackgroundColor(getResources().getColor(R.color.color_0097a7));
                    holdView.contentTxt.setTextColor(getResources().getColor(R.color.color_fff));
                    break;
            }
            return convertView;
        }

        /**
         * Holds the three child views found once per inflated cell; it is kept in the view tag so
         * reuse skips findViewById.
         */
        class viewHold {
            TextView contentTxt;//文本 表明数字 时间
            TextView slashLine;//其他状态下 通用view 根据数据源来显示
            SquareLayout bgLayout;
        }
    }
}
