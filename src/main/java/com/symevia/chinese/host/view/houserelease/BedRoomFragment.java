/*
 * Lists the configured bed types with a count for each and lets the user raise or lower the counts
 * before saving. onCreate creates a BedRoomPresenter, which hands itself back through
 * setPresenter. onActivityCreated then asks it for the list and keeps that list in mBedRooms for
 * the adapter. The add and reduce buttons change counts on those shared beans and refresh the
 * list, and save posts the same list inside a HostEvent of type EVENT_SELEAT_BED, then finishes
 * the activity.
 */
package com.symevia.chinese.host.view.houserelease;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.host.HostEvent;
import com.symevia.chinese.manager.LanguageManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 一间卧室的床型选择：每种床型可加减数量，保存后回传给床铺界面
 */
public class BedRoomFragment extends BaseFragment implements ReleasePublicContract.ViewBedRoom {

    /**
     * Set through setPresenter while the BedRoomPresenter constructor runs, so it is non-null from
     * onCreate until onDestroy clears it.
     */
    private ReleasePublicContract.PresenterBedRoom mPresenter;
    /**
     * The same list object is posted on save, so the event carries exactly the counts the adapter
     * edited.
     */
    private List<BedRoomContentBean> mBedRooms;
    private BedRoomAdapter mAdapter;

    public static BedRoomFragment newInstance() {
        return new BedRoomFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not stored here; its constructor calls setPresenter, and that is how
        // mPresenter gets set.
        new BedRoomPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bed_room, container, false);
    }

    @Override
    public void onDestroy() {
        // gcResource must run before mPresenter is nulled, because calling it afterwards would
        // throw.
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageView close = (ImageView) getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // HouseReleaseActivity passes no arguments when the row title is blank; the layout's
        // title then stays.
        if (getArguments() != null) {
            TextView title = (TextView) getView().findViewById(R.id.title);
            title.setText(getArguments().getString("key_title"));
        }

        LinearLayout save = (LinearLayout) getView().findViewById(R.id.ll_save_layout);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HostEvent hostEvent = new HostEvent();
                hostEvent.setType(HostEvent.EVENT_SELEAT_BED);
                hostEvent.setTypeObj(mBedRooms);
                EventBus.getDefault().post(hostEvent);
                getActivity().finish();
            }
        });

        mBedRooms = mPresenter.getBedRoomContent();

        ListView lv = (ListView) getView().findViewById(R.id.bed_room_list);
        // A null or empty list hides the ListView and returns before an adapter exists, so
        // mAdapter stays null in that case and save posts the list as it is.
        if (mBedRooms == null || mBedRooms.size() < 1) {
            lv.setVisibility(View.GONE);
            return;
        }

        lv.setVisibility(View.VISIBLE);
        mAdapter = new BedRoomAdapter();
        lv.setAdapter(mAdapter);
    }

    class BedRoomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBedRooms == null ? 0 : mBedRooms.size();
        }

        @Override
        public Object getItem(int position) {
            return mBedRooms == null ? null : mBedRooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a row is inflated and its children cached in a ViewHolder only
            // when convertView is null; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_bedroom_fragment_layout, parent, false);

                holder = new ViewHolder();
                holder.description = (TextView) convertView.findViewById(R.id.description);
                holder.reduce = (ImageView) convertView.findViewById(R.id.reduce);
                holder.add = (ImageView) convertView.findViewById(R.id.add);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BedRoomContentBean bedRoom = mBedRooms.get(position);
            String description;
            // This is an exact match on "en", unlike the case-insensitive check in
            // BuildingRuleFragment and ListItemPresenter; any other value shows content.
            if ("en".equals(LanguageManager.getInstance().getLanguage())) {
                description = bedRoom.getContent_en();
            } else {
                description = bedRoom.getContent();
            }

            // Blank or null text sets an empty string, which also clears text left over on a
            // recycled row.
            if (description != null && description.trim().length() > 0) {
                holder.description.setText(description);
            } else {
                holder.description.setText("");
            }

            holder.count.setText("" + bedRoom.getCount());
            // Each button stores its row position as a tag, because a recycled view is rebound to
            // other rows; the handler reads the tag at click time.
            holder.reduce.setTag(position);
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BedRoomContentBean item = mBedRooms.get((Integer) v.getTag());
                    // Counts stop at 0: a reduce click on a zero count changes nothing and skips
                    // the refresh.
                    if (item.getCount() > 0) {
                        item.setCount(item.getCount() - 1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            holder.add.setTag(position);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BedRoomContentBean item = mBedRooms.get((Integer) v.getTag());
                    // Adding has no upper limit; each click raises the count by one and redraws
                    // the list.
                    item.setCount(item.getCount() + 1);
                    mAdapter.notifyDataSetChanged();
                }
            });

            // Only the last row hides its divider; with three bed types, rows 0 and 1 show it and
            // row 2 does not.
            if (position == mBedRooms.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView description;
            TextView count;
            ImageView reduce;
            ImageView add;
            View line;
        }
    }

    @Override
    public void setPresenter(ReleasePublicContract.PresenterBedRoom presenter) {
        // Called from the BedRoomPresenter constructor inside onCreate.
        mPresenter = presenter;
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean success, String permission) {

    }

    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void showToastMessage(String toastContent) {

    }
}
