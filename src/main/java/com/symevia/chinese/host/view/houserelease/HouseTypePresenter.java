/*
 * Builds the entry list for HouseTypeFragment from the house door type in the shared release info.
 * It copies both language texts into new BedRoomContentBean objects with zero counts. The
 * constructor links itself to the view through setPresenter, and gcResource drops that view.
 */
package com.symevia.chinese.host.view.houserelease;

import com.symevia.chinese.host.manager.ContentBeen;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.host.manager.ModeType;

import java.util.ArrayList;
import java.util.List;

public class HouseTypePresenter implements ReleasePublicContract.PresenterHouseType {

    private ReleasePublicContract.ViewHouseType mView;

    public HouseTypePresenter(ReleasePublicContract.ViewHouseType view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public List<BedRoomContentBean> getContentData() {
        ModeType type = HostReleaseManager.getInstance().getHostReleaseInfo().getHouseDoorType();

        // A missing type returns null. A type whose data list is null returns an empty list
        // instead.
        if (type == null)
            return null;

        List<ContentBeen> contentBeens = type.getData();
        List<BedRoomContentBean> adapterData = new ArrayList<>();

        if (contentBeens != null) {
            BedRoomContentBean content;
            for (int i = 0; i < contentBeens.size(); i++) {
                ContentBeen been = contentBeens.get(i);
                content = new BedRoomContentBean();
                content.setContent(been.getContent());
                content.setContent_en(been.getContent_en());
                // Counts always start at zero, so each call gives the fragment a fresh, unedited
                // list.
                content.setCount(0);
                adapterData.add(content);
            }
        }

        return adapterData;
    }

    @Override
    public void gcResource() {
        mView = null;
    }
}
