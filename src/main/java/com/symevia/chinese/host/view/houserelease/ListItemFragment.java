/*
 * Shows a titled, single-choice list and reports the tapped entry through EventBus before
 * finishing the host activity. The caller's arguments give an integer type, a title and optionally
 * a string list, and onCreate reads them. onCanvasOK swaps in presenter or province/city data for
 * types 1 to 9, then binds an adapter and a click listener. Each click posts one ObjectEvent
 * carrying the type and a name whose format depends on the type. The adapter reads the shared
 * mDatas field directly, so whatever that field holds is what the list shows.
 */
package com.symevia.chinese.host.view.houserelease;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.host.ObjectEvent;
import com.symevia.chinese.manager.ProvincesCityesManager;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 描述: 通用选择列表Fragment
 */
public class ListItemFragment extends BaseFragment implements ReleasePublicContract.ViewListItem {
    /** 显示的类型 */
    private int mType;
    /** 标题 */
    private String mTitle;
    /** 显示的数据 */
    private List<String> mDatas;

    /** 传递的类型的key */
    public static final String KEY_LIST_ITEM_TYPE = "key_list_item_type";
    /** 传递的标题的key */
    public static final String KEY_LIST_ITEM_TITLE = "key_list_item_title";
    /** 传递的内容的key */
    public static final String KEY_LIST_ITEM_CONTENT = "key_list_item_content";

    /** 支持的币种 */
    public static final int TYPE_SUPPORT_CURRENCY = 1;
    /** 提前通知 */
    public static final int TYPE_CRESTOR_STATE_NOTICE = 2;
    /** 可预订的未来时间 */
    public static final int TYPE_CRESTOR_STATE_FUTURE = 3;
    /** 入住时间 */
    public static final int TYPE_HOUR_IN = 4;
    /** 退房时间 */
    public static final int TYPE_HOUR_OUT = 5;
    /** 省份 */
    public static final int TYPE_PROVINCE_SELECT = 6;
    /** 城市 */
    public static final int TYPE_PROVINCE_CITY_SELECT = 7;

    /** 预订取消规则 */
    public static final int TYPE_FULL_REFUND = 8;
    /** 默认的汇率 */
    public static final int TYPE_DEFAULT_RATE = 9;
    /** 回传所选位置的列表 */
    public static final int TYPE_FOLDER_LIST = 10;
    /** 条目以"#"分隔显示内容的列表页 */
    public static final int TYPE_RP_LIST = 11;

    /**
     * Assigned in onActivityCreated; onCanvasOK sets its adapter, so it must be assigned before
     * that method runs.
     */
    private ListView mListView;

    /**
     * Set only through setPresenter; onCanvasOK dereferences it for types 1 to 5, 8 and 9, so it
     * must be set before then.
     */
    private ReleasePublicContract.PresenterListItem mPresenter;

    /**
     * Returns a fragment with no arguments; the caller must call setArguments with at least the
     * type key, because onCreate reads getArguments() without a null check.
     */
    public static ListItemFragment newInstance() {
        return new ListItemFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when the key is missing, which matches no case in onCanvasOK, so the
        // passed list is then shown unchanged.
        mType = getArguments().getInt(KEY_LIST_ITEM_TYPE);
        mTitle = getArguments().getString(KEY_LIST_ITEM_TITLE);
        // Only types 10, 11 and unknown types keep this list; onCanvasOK overwrites it for the
        // others.
        mDatas = getArguments().getStringArrayList(KEY_LIST_ITEM_CONTENT);
        // The new presenter is not stored here; mPresenter stays null unless setPresenter is
        // called.
        new ListItemPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.host_dialog_common_list_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView closeView = getView().findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        TextView titleView = getView().findViewById(R.id.title);
        titleView.setText(mTitle);

        mListView = getView().findViewById(R.id.common_list);
        chechLoadOver(closeView, R.id.close, mBaseFrameHandler);
    }

    @Override
    protected void onCanvasOK(Integer viewId) {
        // TYPE_HOUR_IN and TYPE_HOUR_OUT load the same hour list; only mType, copied into the
        // event, tells the receiver which one was picked.
        switch (mType) {
            case TYPE_SUPPORT_CURRENCY:
                mDatas = mPresenter.getSupportCurrencySourceData();
                break;
            case TYPE_CRESTOR_STATE_NOTICE:
                mDatas = mPresenter.getAdvanceNoticeSourceData();
                break;
            case TYPE_CRESTOR_STATE_FUTURE:
                mDatas = mPresenter.getFutureBookingSourceData();
                break;
            case TYPE_HOUR_IN:
            case TYPE_HOUR_OUT:
                mDatas = mPresenter.getHourSourceData();
                break;
            case TYPE_PROVINCE_SELECT:
                mDatas = ProvincesCityesManager.getInstance(getActivity()).getProvinces();
                break;
            case TYPE_PROVINCE_CITY_SELECT:
                // The title doubles as the province name whose cities are listed; Arrays.asList
                // wraps the returned array as a fixed-size list.
                mDatas = Arrays.asList(ProvincesCityesManager.getInstance(getActivity()).getProvinceAssociatedCities(mTitle));
                break;
            case TYPE_FULL_REFUND:
                mDatas = mPresenter.getFullRefundSourceData();
                break;
            case TYPE_DEFAULT_RATE:
                mDatas = mPresenter.getRateSourceData();
                break;
        }
        // A null or empty list leaves the ListView with no adapter and no click listener, so
        // nothing can be chosen and only the close button ends the screen.
        if (mDatas != null && mDatas.size() >= 1) {
            final ListItemAdapter mAdapter = new ListItemAdapter();
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    final String data = (String) mAdapter.getItem(position);
                    ObjectEvent objectEvent = new ObjectEvent();
                    objectEvent.setType(mType);
                    // Name format by type: TYPE_RP_LIST sends the full entry plus "#" and the
                    // position, e.g. "A#b" at position 2 gives "A#b#2"; TYPE_FOLDER_LIST sends
                    // only the position, e.g. "2"; every other type sends the entry text.
                    switch (mType) {
                        case TYPE_RP_LIST:
                            objectEvent.setName(data + "#" + position);
                            break;
                        case TYPE_FOLDER_LIST:
                            objectEvent.setName(String.valueOf(position));
                            break;
                        default:
                            objectEvent.setName(data);
                    }
                    // The choice reaches the caller only through this event; no activity result is
                    // set.
                    EventBus.getDefault().post(objectEvent);
                    // 完成后关闭界面
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void setPresenter(ReleasePublicContract.PresenterListItem presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void hasPermission(boolean has, String permission) {}

    @Override
    public void showToastMessage(String message) {}

    @Override
    public void notifyHideProgressDialog() {}

    @Override
    public void notifyShowProgressDialog() {}

    class ListItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reads the shared mDatas each time, so the count always follows whatever list that
            // field holds.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas == null ? null : mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids change whenever the data order changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHold mViewHolder;
            // A recycled row is reused only if it carries a holder tag; otherwise a fresh row is
            // inflated and tagged.
            if (view == null || view.getTag() == null){
                mViewHolder = new viewHold();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.common_list_item_layout, viewGroup, false);
                mViewHolder.name = view.findViewById(R.id.name);
                view.setTag(mViewHolder);
            }else {
                mViewHolder = (viewHold) view.getTag();
            }
            String mItemData = (String) getItem(i);
            // For example "Room A#12" shows as "Room A"; an entry with no "#" is shown whole,
            // since split then returns the full string.
            if (mType == TYPE_RP_LIST) {
                // 只显示"#"前面的内容
                mViewHolder.name.setText(mItemData.split("#")[0]);
            } else {
                mViewHolder.name.setText(mItemData);
            }
            return view;
        }

        class viewHold{
            TextView name;
        }
    }
}
