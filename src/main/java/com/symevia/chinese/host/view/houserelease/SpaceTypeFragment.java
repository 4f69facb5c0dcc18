/*
 * Shows the space types from the presenter as a single-choice list and moves on to the next
 * release step. onCreate creates the presenter, which registers itself through setPresenter.
 * onActivityCreated wires the close and next buttons and loads the list once. Selection lives in
 * each bean's flag: the presenter preselects the first bean, refreshClick clears all flags, sets
 * the tapped one and redraws, and the adapter draws the selected icon from the flag. The progress
 * and toast callbacks do nothing here.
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
 * 发布房源的时候：选择房间类型
 */
public class SpaceTypeFragment extends BaseFragment implements ReleasePublicContract.ViewSpaceType{

    /**
     * Set by the presenter's constructor; cleared in onDestroy after gcResource.
     */
    private ReleasePublicContract.PresenterSpaceType mPresenter;

    public static SpaceTypeFragment newInstance() {
        return new SpaceTypeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SpaceTypePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.space_type_fragment_layout, container, false);
    }

    @Override
    protected void hasPermission(boolean hasPermisstion, String permission) {
    }

    @Override
    protected void onCanvasOK(Integer viewId) {
    }

    @Override
    public void onDestroy() {
        // gcResource clears the presenter's reference back to this fragment before the presenter
        // is dropped.
        mPresenter.gcResource();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView close = getView().findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        LinearLayout nextStep = getView().findViewById(R.id.ll_next);
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HouseReleaseActivity in building-type mode; this screen is not finished,
                // so it stays on the back stack.
                Intent intent = new Intent(getActivity(),HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_START_BUILDING_TYPE);
                SpaceTypeFragment.this.startActivity(intent);
            }
        });
        // This is null when the release info has no space type, and then the list is hidden; an
        // empty list hides it too.
        mContentBeens = mPresenter.getContentData();
        ListView content = getView().findViewById(R.id.space_type_list);
        if(mContentBeens == null || mContentBeens.size() < 1){
            content.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.VISIBLE);
            mAdapter = new SpaceTypeAdapter();
            content.setAdapter(mAdapter);
        }
    }

    @Override
    public void setPresenter(ReleasePublicContract.PresenterSpaceType presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void showToastMessage(String content) {

    }

    /**
     * Created only when there is data, and refreshClick is reached only by tapping a row, so it is
     * set whenever refreshClick runs.
     */
    private SpaceTypeAdapter mAdapter;
    private List<BuildingContentBean> mContentBeens;

    /**
     * Keeps exactly one flag set: it clears every bean, sets the given one, then redraws so each
     * row re-reads its flag. With three types and the first preselected, tapping the third leaves
     * only the third flagged.
     */
    private void refreshClick(BuildingContentBean item){
        if(mContentBeens != null){
            for(int i =0;i < mContentBeens.size();i++){
                mContentBeens.get(i).setFlag(false);
            }
            item.setFlag(true);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads mContentBeens directly, so changes to the beans show up after notifyDataSetChanged.
     */
    class SpaceTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mContentBeens == null?0:mContentBeens.size();
        }

        @Override
        public Object getItem(int position) {
            return  mContentBeens == null?null:mContentBeens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Inflates and caches the child views only for a new row; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = getLayoutInflater();
                view = mInflater.inflate(R.layout.item_space_type_fragment_layout, parent,false);
                holder.description=view.findViewById(R.id.description);
                holder.select=view.findViewById(R.id.select);
                holder.iv=view.findViewById(R.id.iv);
                holder.line=view.findViewById(R.id.line);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BuildingContentBean mContentBean = mContentBeens.get(position);
            String memo_des = "";
            // An English UI shows content_en; any other language shows the default content.
            if("en".equals(LanguageManager.getInstance().getLanguage())) {
                memo_des = mContentBean.getContent_en();
            } else {
                memo_des = mContentBean.getContent();
            }
            if(memo_des!=null&&memo_des.trim().length()>0){
                holder.description.setText(memo_des);
            }
            if(mContentBean.isFlag()) {
                holder.iv.setImageResource(R.drawable.sigle_selected);
            } else {
                holder.iv.setImageResource(R.drawable.sigle_not_selected);
            }
            // The position is kept in the view's tag, so the listener reads the row's current
            // position even after the view is recycled for another row.
            holder.select.setTag(position);
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer position = (Integer)view.getTag();
                    if(position!=null){
                        refreshClick(mContentBeens.get(position));
                    }
                }
            });
            // Hides the divider under the last row only.
            if(position == mContentBeens.size()-1){
                holder.line.setVisibility(View.GONE);
            }else{
                holder.line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
        class ViewHolder{
            TextView description;
            RelativeLayout select;
            ImageView iv;
            View line;
        }
    }

}
