/*
 * Builds the view's list of space types from the shared release info. It copies each option's two
 * texts into a new bean and marks only the first bean selected.
 */
package com.symevia.chinese.host.view.houserelease;

import com.symevia.chinese.host.manager.ContentBeen;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.host.manager.ModeType;

import java.util.ArrayList;
import java.util.List;

public class SpaceTypePresenter implements ReleasePublicContract.PresenterSpaceType{

    private ReleasePublicContract.ViewSpaceType mView;

    public SpaceTypePresenter(ReleasePublicContract.ViewSpaceType view){
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void gcResource() {
        mView = null;
    }

    @Override
    public List<BuildingContentBean> getContentData() {
        ModeType mModeType = HostReleaseManager.getInstance().getHostReleaseInfo().getSpaceType();
        // Null when no space type is set, which the fragment treats as nothing to show; an option
        // set with null data gives an empty list instead.
        if(mModeType == null)
            return null;
        List<ContentBeen> orgList = mModeType.getData();
        List<BuildingContentBean> showList = new ArrayList<>();
        if(orgList != null){
            for(int i =0;i < orgList.size();i++){
                ContentBeen item = orgList.get(i);
                BuildingContentBean newBean = new BuildingContentBean();
                newBean.setContent(item.getContent());
                newBean.setContent_en(item.getContent_en());
                // The first entry is preselected, so the single-choice list starts with one
                // choice; three options give flags true, false, false.
                if(i == 0){
                    newBean.setFlag(true);
                }else{
                    newBean.setFlag(false);
                }
                showList.add(newBean);
            }
        }
        return showList;
    }
}
