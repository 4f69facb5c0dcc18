/*
 * Turns one option list from the shared HostReleaseManager release info into display rows for
 * BuildingTypeFragment. The constructor registers itself with the view. getContentData picks the
 * ModeType for the given kind and copies each entry's two texts into a new BuildingContentBean.
 * gcResource drops the view reference.
 */
package com.symevia.chinese.host.view.houserelease;

import com.symevia.chinese.host.manager.ContentBeen;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.host.manager.ModeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * <br/>房源类型，presenter层
 * <br/>
 */
public class BuildingTypePresenter implements ReleasePublicContract.PresenterBuildType {

    /**
     * Used in the constructor to register this presenter and cleared by gcResource.
     */
    private ReleasePublicContract.ViewBuildType mView;

    public BuildingTypePresenter(ReleasePublicContract.ViewBuildType view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void gcResource() {
        mView = null;
    }

    @Override
    public List<BuildingContentBean> getContentData(int from) {

        // Stays null for an unknown kind, which makes the method return null.
        ModeType housingType = null;

        switch (from){
            case  BuildingTypeFragment.BUILDINGTYPE:
                housingType = HostReleaseManager.getInstance().getHostReleaseInfo().getHousingType();
                break;

            case BuildingTypeFragment.NUMBER_OF_RESIDENTS:
                housingType = HostReleaseManager.getInstance().getHostReleaseInfo().getNumberLiveType();
                break;
            case BuildingTypeFragment.TOILETCOUNT:
                housingType = HostReleaseManager.getInstance().getHostReleaseInfo().getNumberToiletsType();
                break;
        }


        // A null result makes the fragment hide its list. A ModeType with null data gives an empty
        // list instead.
        if (housingType == null) {
            return null;
        }

        List<ContentBeen> data = housingType.getData();
        List<BuildingContentBean> beens = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ContentBeen contentBeen = data.get(i);
                BuildingContentBean contentBean = new BuildingContentBean();
                contentBean.setContent(contentBeen.getContent());
                contentBean.setContent_en(contentBeen.getContent_en());
                // Preselects the first entry so the next button has a flagged row to act on. For
                // example, three entries get the flags true, false, false.
                if (i == 0) {
                    contentBean.setFlag(true);
                } else {
                    contentBean.setFlag(false);
                }
                beens.add(contentBean);
            }
        }
        return beens;
    }
}
