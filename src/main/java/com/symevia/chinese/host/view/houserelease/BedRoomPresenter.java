/*
 * Turns the bed-type options of the host configuration into fresh BedRoomContentBean rows for
 * BedRoomFragment. The constructor registers the presenter with its view, and gcResource drops
 * that view reference when the fragment is destroyed.
 */
package com.symevia.chinese.host.view.houserelease;

import com.symevia.chinese.host.manager.ContentBeen;
import com.symevia.chinese.host.manager.HostConfigInfo;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.host.manager.ModeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 床型选择，presenter层
 */
public class BedRoomPresenter implements ReleasePublicContract.PresenterBedRoom {

    private ReleasePublicContract.ViewBedRoom mView;

    public BedRoomPresenter(ReleasePublicContract.ViewBedRoom view) {
        mView = view;
        mView.setPresenter(this);
    }

    /**
     * 配置中的床型，数量都从0开始；没有床型配置时返回null
     */
    @Override
    public List<BedRoomContentBean> getBedRoomContent() {
        HostConfigInfo info = HostReleaseManager.getInstance().getHostReleaseInfo();
        // A missing configuration or bed type yields null, while a bed type with null data yields
        // an empty list; the fragment hides its list in both cases.
        if (info == null) {
            return null;
        }
        ModeType type = info.getBedFormType();
        if (type == null) {
            return null;
        }

        List<ContentBeen> contentBeens = type.getData();
        List<BedRoomContentBean> bedRooms = new ArrayList<>();
        if (contentBeens != null) {
            for (ContentBeen been : contentBeens) {
                // New beans are built on each call, so counts edited in the fragment never write
                // back into the shared ContentBeen configuration.
                BedRoomContentBean content = new BedRoomContentBean();
                content.setContent(been.getContent());
                content.setContent_en(been.getContent_en());
                content.setCount(0);
                bedRooms.add(content);
            }
        }
        return bedRooms;
    }

    @Override
    public void gcResource() {
        mView = null;
    }
}
