/*
 * Presents the schedule screen, fetching the host's rate plans and their daily inventories from
 * ContractLoader on background threads and pushing results to the view. Loading runs as a chain:
 * getVendorByAddress resolves the vendor id for the wallet address and hands it to the view. It
 * then calls getRpPlanIds, which fetches each plan's info in turn and refreshes the view once per
 * plan. getInventories builds the day keys for a chosen month with createTime, while
 * createDateTime and createEditTimes run synchronously for the date pickers. All workers share
 * mView, which gcResource clears.
 */
package com.symevia.chinese.host.view.main;

import com.valrodor.libary.utils.CalendarUntil;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.ContractLoader;
import com.symevia.chinese.api.contract.RpPlanInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class SchedulePresenter implements HostMainContract.PresenterSchedule {

    private HostMainContract.ViewSchedule mView;

    /**
     * Number of months after the current one requested from CalendarUntil, so createDateTime
     * yields the current month followed by these.
     */
    private final int AFTER_DATE_INDEX=11;

    /**
     * Registers itself with the view during construction, so the view holds its presenter before
     * any other call.
     */
    public SchedulePresenter(HostMainContract.ViewSchedule view) {
        mView=view;
        mView.setPresenter(this);
    }

    @Override
    public void gcResource() {
        // A worker still running then finds no view, and its result or failure is dropped.
        mView=null;
    }

    /**
     * 创建需要显示的时间列表，一个数组，最顶上一个表示当前年份与月
     * 数组后面11个关于时间的数据，分别是年与月。
     */
    @Override
    public String[] createDateTime() {
        // Only the first two fields of the split date string, year and month, are used here.
        String[] time=CalendarUntil.getTimeString(System.currentTimeMillis()).split("-");
        // 拿当前的年份与月份的基础上，往后创建11个月
        String[] afterTime=CalendarUntil.createAfterHalfYearTimeArray(time[0]+"-"+time[1],AFTER_DATE_INDEX);
        // One extra slot so the current year-month comes first and the generated months follow in
        // their returned order.
        String[] tempTime=new String[afterTime.length+1];
        tempTime[0]=time[0]+"-"+time[1];
        System.arraycopy(afterTime,0,tempTime,1,afterTime.length);

        return tempTime;
    }

    @Override
    public void getVendorByAddress() {
        // Shown on the calling thread before the worker starts; hiding it is left to the view
        // callbacks, including exceptionHideLoading on failure.
        mView.notifyShowProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 拿住宿方的hash id
                    BigInteger vendorId=ContractLoader.getInstance().getVendorByAddress(ContractLoader.getInstance().getmWalletAddress()).getValue1();
                    // Runs on the worker thread, as do the view callbacks made from the workers in
                    // this class.
                    mView.saveVendorId(vendorId);
                    // 然后连接数据，往下拉数据
                    getRpPlanIds(vendorId);
                }catch (Exception e) {
                    if (mView != null) {
                        mView.exceptionHideLoading(AppApplication.getAppContext().getResources().getString(R.string.failed_rp_info));
                    }
                }
            }
        }).start();
    }

    /**
     * 跟据住宿ID拿房间id
     */
    @Override
    public void getRpPlanIds(final BigInteger vendorId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BigInteger> ids= ContractLoader.getInstance().getRpPlanIds(vendorId);
                    // Each id is fetched in turn on this same thread; a failure for one plan is
                    // caught inside getRpPlanInfo and reported, and the loop moves on to the next
                    // id.
                    if (ids!=null&&ids.size()>=1) {
                        for (int i = 0; i < ids.size(); i++) {
                            getRpPlanInfo(vendorId,ids.get(i));
                        }
                    } else {
                        // Reached both for a null list and for an empty one.
                        mView.noHaveData();
                    }
                }catch (Exception e) {
                    if (mView != null) {
                        mView.exceptionHideLoading(AppApplication.getAppContext().getResources().getString(R.string.failed_rp_list));
                    }
                }
            }
        }).start();
    }

    @Override
    public void getInventories(final BigInteger vendorId, final BigInteger rpid, final String yearMonth) {
        mView.notifyShowProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Day keys of the chosen month from today on; for an earlier month this list
                    // is empty and is still sent to the contract.
                    List<BigInteger> times=createTime(yearMonth);
                    // 拿份数
                    List<BigInteger> inventories=ContractLoader.getInstance().getRpPlanInventories(vendorId,rpid,times);
                    mView.InventoriesRefresh(times,inventories);
                }catch (Exception e) {
                    if (mView != null) {
                        mView.exceptionHideLoading(AppApplication.getAppContext().getResources().getString(R.string.failed_schedule));
                    }
                }
            }
        }).start();
    }

    /**
     * 处理成名字、定金、最大份数
     * @params [vendorId, rpPlanId]
     */
    @Override
    public void getRpPlanInfo(BigInteger vendorId, BigInteger rpPlanId) {
        // Runs on whichever thread calls it, here the worker of getRpPlanIds, and blocks that
        // thread for the contract call.
        try {
            // 拿名字、定金、份数
            RpPlanInfo info=ContractLoader.getInstance().getRpPlanInfo(vendorId,rpPlanId);
            // Attaches the plan id to the returned info before it reaches the view.
            info.setRpId(rpPlanId);
            mView.dataRefresh(info);
        }catch (Exception e) {
            if (mView != null) {
                mView.exceptionHideLoading(AppApplication.getAppContext().getResources().getString(R.string.failed_rp_info));
            }
        }
    }

    /**
     * 处理编辑界面需要传过来的数据
     */
    @Override
    public String[] createEditTimes(List<Long> cTimes) {
        // Null or empty input yields null, not an empty array.
        if (cTimes==null||cTimes.size()<1) {
            return null;
        }

        String[] times=null;
        // The array grows by one slot per timestamp, copying the earlier entries, so the result
        // holds one string per input in input order.
        for (int i = 0; i < cTimes.size(); i++) {
            String[] tmpTime=CalendarUntil.getTimeString(cTimes.get(i)).split("-");
            if (times==null) {
                times=new String[1];
            } else {
                String[] tmp=new String[times.length+1];
                System.arraycopy(times,0,tmp,0,times.length);
                times=tmp;
            }
            // Joins year, month and day with no separator, e.g. parts "YYYY", "MM", "DD" become
            // "YYYYMMDD".
            times[times.length-1]=tmpTime[0]+tmpTime[1]+tmpTime[2];
        }
        return times;
    }

    /**
     * 通过传过来的 年与月，得到这个月从今天起每一天的时间
     * @params [yearMonth]
     */
    private List<BigInteger> createTime(String yearMonth) {
        // 2018-09
        String[] dates=yearMonth.split("-");
        // 拿年/月创建这个月的日期有多少
        int dateCount=CalendarUntil.MonthCountNumber(dates[0],dates[1]);

        // Today's date string is turned back into millis through the same getTimeMillis used
        // below, so a day whose string matches today's compares equal and is kept.
        long currTimeMillis=CalendarUntil.getTimeMillis(CalendarUntil.getTimeString(System.currentTimeMillis()));

        List<BigInteger> list=new ArrayList<>();
        // i is advanced inside the date expression, so it takes the values 1 to dateCount and a
        // continue still moves on; e.g. a 30-day month viewed on its 15th gives 16 keys, days 15
        // to 30, and a later month gives all 30.
        for (int i = 0; i < dateCount; ) {
            String date=dates[0]+"-"+dates[1]+"-"+((++i>9)?i:("0"+i));
            if (CalendarUntil.getTimeMillis(date)< currTimeMillis) {
                continue;
            }
            // The key is year, month and zero-padded day read as one number, so day 5 ends in "05"
            // and the keys increase with the date.
            BigInteger time=new BigInteger(dates[0]+dates[1]+((i>9)?i:("0"+i)));
            list.add(time);
        }
        return list;
    }


}
