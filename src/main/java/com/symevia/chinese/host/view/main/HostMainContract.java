/*
 * Pairs the view and presenter interfaces of the schedule screen. The presenter looks up the
 * vendor, its rate plan ids, each plan's details and one month of inventories. It also builds the
 * month list and the edit-time strings. The view's methods receive those results, the no-data
 * case, error text and the vendor id.
 */
package com.symevia.chinese.host.view.main;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.contract.RpPlanInfo;

import java.math.BigInteger;
import java.util.List;

/**
 * 房东主页的视图接口。
 */

public class HostMainContract {

    public interface ViewSchedule extends BaseView<PresenterSchedule> {
        void noHaveData();

        void dataRefresh(RpPlanInfo rpPlanInfo);

        void InventoriesRefresh(List<BigInteger> times, List<BigInteger> inventories);

        void exceptionHideLoading(String errorMessage);

        void saveVendorId(BigInteger vendorId);
    }

    public interface PresenterSchedule extends BasePresenter {
        void getVendorByAddress();
        void getRpPlanIds(BigInteger vendorId);
        void getRpPlanInfo(BigInteger vendorId, BigInteger rpId);
        void getInventories(BigInteger vendorId, BigInteger rpId, String yearMonth);
        String[] createDateTime();
        String[] createEditTimes(List<Long> selectTimeList);
    }

}
