/*
 * Shows a single-choice list for one step of the house release flow. The step is picked by the int
 * passed under KEY_FROM: house type, bedroom count or toilet count. onCreate reads that value and
 * builds a BuildingTypePresenter, whose constructor hands itself back through setPresenter, so
 * mPresenter is set before onActivityCreated asks it for rows. mContentBeens is shared by the
 * fragment, the inner adapter and refreshClick. Tapping a row clears every flag and sets that
 * row's, and the next button opens HouseReleaseActivity at the step that follows the current kind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.LanguageManager;

import java.util.List;

/**
 * Description:
 * <br/>房屋类型fragment
 * <br/>
 */
public class BuildingTypeFragment extends BaseFragment implements ReleasePublicContract.ViewBuildType {

    /**
     * 房屋类型
     */
    public final static int BUILDINGTYPE = 1;

    /**
     * 几间卧室类型
     */
    public final static int NUMBER_OF_RESIDENTS = 2;

    /**
     * 几间卫生间类型
     */
    public final static int TOILETCOUNT = 3;

    /**
     * Argument key for the list kind. Its value should be BUILDINGTYPE, NUMBER_OF_RESIDENTS or
     * TOILETCOUNT, because a missing argument reads as 0, which matches no case in the title, row
     * or navigation switches.
     */
    public static final String KEY_FROM = "key_from";

    /**
     * Stored by setPresenter while the presenter's constructor runs in onCreate, and dropped in
     * onDestroy after gcResource.
     */
    private ReleasePublicContract.PresenterBuildType mPresenter;
    private int mFrom;

    /**
     * Rows from the presenter, or null when the release info has no data for this kind. Each
     * bean's flag marks the selected row, and the presenter starts with the first row flagged.
     */
    private List<BuildingContentBean> mContentBeens;

    /**
     * Created only when there is at least one row, so it stays null for an empty or null list.
     */
    private BuildingTypeAdapter mAdapter;

    /**
     * Returns a fragment with no arguments. The caller must attach a Bundle carrying KEY_FROM
     * before onCreate, which calls getArguments() without a null check.
     */
    public static BuildingTypeFragment newInstance() {
        return new BuildingTypeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first so that the presenter call in onActivityCreated can pass the kind to
        // getContentData.
        mFrom = getArguments().getInt(KEY_FROM, 0);
        // The instance is not kept here; the constructor calls setPresenter(this), and that call
        // fills mPresenter.
        new BuildingTypePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.building_type_fragment_layout, container, false);
    }

    @Override
    public void onDestroy() {
        // Lets the presenter drop its reference to this fragment before this side drops its own.
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ImageView colseImg = (ImageView) getView().findViewById(R.id.close);
        colseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The title depends on mFrom; an unmatched value leaves the text set in the layout.
        initTitleData();

        LinearLayout next = (LinearLayout) getView().findViewById(R.id.ll_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls next for every flagged row. refreshClick keeps exactly one flag set, so
                // one tap starts one screen.
                if (mContentBeens != null) {
                    for (int i = 0; i < mContentBeens.size(); i++) {
                        if (mContentBeens.get(i).isFlag()) {
                            next(mContentBeens.get(i));
                        }
                    }
                }

            }
        });

        // The next listener reads mContentBeens only when clicked, so filling it after the
        // listener is attached still serves that listener.
        mContentBeens = mPresenter.getContentData(mFrom);

        ListView mListView = (ListView) getView().findViewById(R.id.building_type_list);
        // A null or empty result hides the list and skips creating the adapter.
        if (mContentBeens == null || mContentBeens.size() < 1) {
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mAdapter = new BuildingTypeAdapter();
            mListView.setAdapter(mAdapter);
        }
    }

    private void initTitleData() {
        TextView title = (TextView) getView().findViewById(R.id.title);
        switch (mFrom){
            case BUILDINGTYPE:
                title.setText(getResources().getString(R.string.building_type_des));
                break;
            case NUMBER_OF_RESIDENTS:
                title.setText(getResources().getString(R.string.suite_live));
                break;
            case TOILETCOUNT:
                title.setText(getResources().getString(R.string.toilet_title_des));
                break;
        }

    }

    //根据不同的类型，跳转到不同的页面
    private void next(BuildingContentBean bean) {
          // Each kind moves to the step after it in HouseReleaseActivity, passed as
          // key_release_type: house type goes to KEY_HOSE_AREA, bedroom count to
          // KEY_START_TOILETCOUNT, toilet count to KEY_INPUT_LOCATION.
          switch (mFrom){
              case BUILDINGTYPE:
                  Intent intent1 = new Intent(getActivity(), HouseReleaseActivity.class);
                  intent1.putExtra("key_release_type", HouseReleaseActivity.KEY_HOSE_AREA);
                  startActivity(intent1);
                  break;
              case NUMBER_OF_RESIDENTS:
                  Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                  intent.putExtra("key_release_type", HouseReleaseActivity.KEY_START_TOILETCOUNT);
                  startActivity(intent);
                  break;

              case TOILETCOUNT:
                  Intent intent2 = new Intent(getActivity(), HouseReleaseActivity.class);
                  intent2.putExtra("key_release_type", HouseReleaseActivity.KEY_INPUT_LOCATION);
                  startActivity(intent2);
                  break;
          }
    }


    /**
     * The progress and toast callbacks of the view contract do nothing in this screen.
     */
    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void showToastMessage(String text) {

    }

    /**
     * Called from BuildingTypePresenter's constructor during onCreate.
     */
    @Override
    public void setPresenter(ReleasePublicContract.PresenterBuildType presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean granted, String permission) {

    }

    /**
     * Reads mContentBeens directly rather than a copy, so flag changes made by refreshClick appear
     * after notifyDataSetChanged.
     */
    class BuildingTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mContentBeens == null ? 0 : mContentBeens.size();
        }

        @Override
        public Object getItem(int position) {
            return mContentBeens == null ? null : mContentBeens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // A new row inflates its layout and caches its child views in a ViewHolder tag. A
            // recycled row gets its holder back from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_building_type_fragment_layout, parent, false);
                vh = new ViewHolder();
                vh.description = (TextView) convertView.findViewById(R.id.description);
                vh.select = (RelativeLayout) convertView.findViewById(R.id.select);
                vh.iv = (ImageView) convertView.findViewById(R.id.iv);
                vh.line = convertView.findViewById(R.id.line);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            BuildingContentBean mContentBean = mContentBeens.get(position);

            // content_en is used only when the language is "en". Every other language shows the
            // default content.
            String language = LanguageManager.getInstance().getLanguage();
            String description = "en".equals(language) ? mContentBean.getContent_en() : mContentBean.getContent();

            // Only non-blank text is written. For null or blank text, the TextView keeps whatever
            // it already showed.
            if (description != null && description.trim().length() > 0) {
                vh.description.setText(description);
            }

            if (mContentBean.isFlag()) {
                vh.iv.setImageResource(R.drawable.sigle_selected);
            } else {
                vh.iv.setImageResource(R.drawable.sigle_not_selected);
            }
            // The position is stored on the view and read back on click, so a recycled view
            // reports the row it is currently bound to.
            vh.select.setTag(position);
            vh.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer position = (Integer) v.getTag();
                    if (position != null) {
                        refreshClick(mContentBeens.get(position));
                    }
                }
            });

            // Hides the divider only under the last row. For example, with 3 rows, position 2 has
            // no line and positions 0 and 1 do.
            if (position == mContentBeens.size() - 1) {
                vh.line.setVisibility(View.GONE);
            } else {
                vh.line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView description;
            RelativeLayout select;
            ImageView iv;
            View line;
        }
    }

    /**
     * Single selection: clears every flag, flags the tapped row and redraws. It is reached only
     * from adapter rows, which exist only when mAdapter was created.
     */
    private void refreshClick(BuildingContentBean contentBeen) {

        if (mContentBeens != null) {

            for (int i = 0; i < mContentBeens.size(); i++) {
                mContentBeens.get(i).setFlag(false);
            }
            contentBeen.setFlag(true);
            mAdapter.notifyDataSetChanged();
        }

    }

}
