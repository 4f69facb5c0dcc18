/*
 * Lets the host set a count for each room kind, starting from zero, and then go on to the bed type
 * step. onCreate builds HouseTypePresenter, which hands itself back through setPresenter.
 * onActivityCreated then pulls the entry list from the presenter and binds it to a ListView
 * through the inner adapter. The adapter's plus and minus buttons edit counts directly in
 * mHouseTypes. The next button reads those counts to find a bedroom count to pass on. onDestroy
 * releases the presenter.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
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
import com.symevia.chinese.manager.LanguageManager;

import java.util.List;

public class HouseTypeFragment extends BaseFragment implements ReleasePublicContract.ViewHouseType {

    private ReleasePublicContract.PresenterHouseType mPresenter;
    private List<BedRoomContentBean> mHouseTypes;
    private HouseTypeAdapter mAdapter;
    /**
     * Compared against each entry's default-language content, never the English text, so the match
     * works whatever the display language is.
     */
    private final String BEDROOM = "卧室";

    public static HouseTypeFragment newInstance() {
        return new HouseTypeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter's constructor calls setPresenter, which fills mPresenter. That is why the
        // new object needs no assignment here.
        new HouseTypePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.house_type_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        // gcResource makes the presenter drop its view reference, and clearing mPresenter then
        // breaks the link from this side.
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

        LinearLayout next = (LinearLayout) getView().findViewById(R.id.ll_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                intent.putExtra(HouseReleaseActivity.KEY_RELEASE_TYPE,
                        HouseReleaseActivity.KEY_ADD_BED_TYPE);

                //判断所选房间里面是否有卧室
                if (mHouseTypes != null) {
                    // Only the first entry whose text matches BEDROOM, ignoring case, and whose
                    // count is positive is used. If no entry qualifies, no count extra is sent and
                    // the activity falls back to 0.
                    for (BedRoomContentBean houseType : mHouseTypes) {
                        if (BEDROOM.equalsIgnoreCase(houseType.getContent()) && houseType.getCount() > 0) {
                            intent.putExtra(HouseReleaseActivity.HOUS_BED_TYPE, houseType.getCount());
                            break;
                        }
                    }
                }
                startActivity(intent);
            }
        });

        // The presenter builds new entries with zero counts on each call, so the counts typed in
        // exist only in this list.
        mHouseTypes = mPresenter.getContentData();

        ListView lv = (ListView) getView().findViewById(R.id.house_type_list);

        // A null list (no house door type) or an empty one hides the list. The close and next
        // listeners above are already set and still work.
        if (mHouseTypes == null || mHouseTypes.size() < 1) {
            lv.setVisibility(View.GONE);
            return;
        }

        lv.setVisibility(View.VISIBLE);
        mAdapter = new HouseTypeAdapter();
        lv.setAdapter(mAdapter);
    }

    class HouseTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mHouseTypes == null ? 0 : mHouseTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return mHouseTypes == null ? null : mHouseTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row gets its views looked up once and cached in a ViewHolder tag. A recycled
            // row reuses that holder.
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

            BedRoomContentBean houseType = mHouseTypes.get(position);
            String currentLanguage = LanguageManager.getInstance().getLanguage();
            String bedroomDescription = null;

            // This is an exact match on "en", and any other value shows the default content.
            if ("en".equals(currentLanguage)) {
                bedroomDescription = houseType.getContent_en();
            } else {
                bedroomDescription = houseType.getContent();
            }

            // Null or blank text shows as an empty label instead of leaving the recycled row's old
            // text.
            if (bedroomDescription != null && bedroomDescription.trim().length() > 0) {
                holder.description.setText(bedroomDescription);
            } else {
                holder.description.setText("");
            }

            holder.count.setText("" + houseType.getCount());
            // The row's position is stored in each button's tag, and the listener reads it back at
            // click time. A recycled row retagged from 2 to 5 therefore edits entry 5.
            holder.reduce.setTag(position);
            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();

                    if (position != null && position != -1) {
                        // The minus button does nothing at zero, so counts never go negative.
                        if (mHouseTypes.get(position).getCount() > 0) {
                            mHouseTypes.get(position).setCount(mHouseTypes.get(position).getCount() - 1);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            holder.add.setTag(position);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();

                    if (position != null && position != -1) {
                        // There is no upper limit, and each tap adds one and redraws the list.
                        mHouseTypes.get(position).setCount(mHouseTypes.get(position).getCount() + 1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

            // The separator is hidden only on the last row. For example, with 4 entries, position
            // 3 has no line.
            if (position == mHouseTypes.size() - 1) {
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
    public void setPresenter(ReleasePublicContract.PresenterHouseType presenter) {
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
