/*
 * Groups the View and Presenter interface pairs used by the screens of the publishing flow, one
 * pair per screen. Each View extends BaseView typed with its own Presenter; ListItemFragment, for
 * one, receives its PresenterListItem through setPresenter. Presenters for pickers return their
 * data directly. The room-editing presenters return void, while their views declare callbacks that
 * take the matching data.
 */
package com.symevia.chinese.host.view.houserelease;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.view.date.been.DateItemBeen;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * 描述 :发布房屋需要用的公共类
 */

public class ReleasePublicContract {
    /**
     * 获取日期加星期等附属信息的View与Presenter
     */
    public interface ViewDate extends BaseView<PresenterDate> {
    }

    public interface PresenterDate extends BasePresenter {
        String[] createDateTime();
    }

    /**
     * 获取日期加星期等附属信息的每一天日期的信息的View与Presenter
     */
    public interface ViewItemDate extends BaseView<PresenterItemDate> {
    }

    public interface PresenterItemDate extends BasePresenter {
        /**
         * 选择与结束的数据源
         *
         * @param mCurrentDate 当前的日期
         * @return List<DateItemBeen> 数据源
         */
        List<DateItemBeen> createDateListData(String mCurrentDate);
    }

    /**
     * 空间类型的View与Presenter
     */
    public interface ViewSpaceType extends BaseView<PresenterSpaceType> {
    }

    /**
     * Unlike PresenterBuildType's version, this takes no type argument.
     */
    public interface PresenterSpaceType extends BasePresenter {
        List<BuildingContentBean> getContentData();
    }

    /**
     * 建筑类型的View与Presenter
     */
    public interface ViewBuildType extends BaseView<PresenterBuildType> {
    }

    /**
     * mType selects which content list is returned.
     */
    public interface PresenterBuildType extends BasePresenter {
        /**
         * 获取对应类型的内容数据
         */
        List<BuildingContentBean> getContentData(int mType);
    }

    /**
     * 房屋类型的View与Presenter
     */
    public interface ViewHouseType extends BaseView<PresenterHouseType> {
    }

    public interface PresenterHouseType extends BasePresenter {
        /**
         * 获取内容数据
         */
        List<BedRoomContentBean> getContentData();
    }


    /**
     * 床的编辑完成的View与Presenter
     */
    public interface ViewHousAddBedType extends BaseView<PresenterHousAddBedType> {
    }

    /**
     * Derives one string from a list of bed entries, the same bean type that PresenterHouseType
     * and PresenterBedRoom return.
     */
    public interface PresenterHousAddBedType extends BasePresenter {
        /**
         * 获取床型的值
         */
        String getBedTypeValue(List<BedRoomContentBean> mBedRoomContentBeen);
    }

    /**
     * 通用选择列表的View与Presenter
     */
    public interface ViewListItem extends BaseView<PresenterListItem> {
    }

    /**
     * ListItemFragment calls one method per list type, with getHourSourceData serving both
     * check-in and check-out; a null or empty result leaves that list with nothing to pick.
     */
    public interface PresenterListItem extends BasePresenter {
        /**
         * Backs TYPE_SUPPORT_CURRENCY in ListItemFragment.
         */
        List<String> getSupportCurrencySourceData();

        /*提前通知*/
        List<String> getAdvanceNoticeSourceData();

        /*可预订的未来时间*/
        List<String> getFutureBookingSourceData();

        /*时间选择*/
        List<String> getHourSourceData();

        /*预订取消规则*/
        List<String> getFullRefundSourceData();

        /*默认的汇率*/
        List<String> getRateSourceData();
    }

    /**
     * 床的选择View与Presenter
     */
    public interface ViewBedRoom extends BaseView<PresenterBedRoom> {
    }

    public interface PresenterBedRoom extends BasePresenter {
        List<BedRoomContentBean> getBedRoomContent();
    }

    /**
     * 房源编辑View与presenter
     */
    public interface ViewEditRoom extends BaseView<PresenterViewEditRoom> {
        /* 刷新默认汇率数据 */
        void refreshRateList(BigInteger tokenId, String tokenName, BigDecimal rate);

        /* 保存结果 */
        void saveResult(boolean success);
    }

    /**
     * Each method returns void, while ViewEditRoom declares refreshRateList, taking a token id,
     * name and rate, and saveResult, taking a success flag.
     */
    public interface PresenterViewEditRoom extends BasePresenter {

        /* 获取所有支持的汇率列表 */
        void getSupportCurrencyList();

        /* 获取房源的规则信息 */
        void getRpPrice(BigInteger houseId, List<BigInteger> roomIds, BigInteger tokenId);

        /* 根据货币返回默认的汇率 */
        void getRateConvert(BigInteger id, String currency);

        /* 保存房源的规则信息 */
        void editRpInfo(BigInteger rpId, List<BigInteger> dates, BigInteger inventory, List<BigInteger> tokens, List<BigInteger> prices);
    }

    /**
     * 房源价格列表View与presenter
     */
    public interface ViewEditRoomPriceList extends BaseView<PresenterViewEditRoomPriceList> {
        /* 更新价格 */
        void updatePrice(BigInteger tokenId, List<BigInteger> prices);
    }

    /**
     * organizationTime maps one time string to another; getTokenPriceList returns void, and
     * ViewEditRoomPriceList.updatePrice takes a token id with a price list.
     */
    public interface PresenterViewEditRoomPriceList extends BasePresenter {

        /* 日期格式 */
        String organizationTime(String time);

        /* 获取价格数据 */
        void getTokenPriceList(BigInteger vendorId, BigInteger tokenId, BigInteger rpId, List<BigInteger> times);
    }
}
