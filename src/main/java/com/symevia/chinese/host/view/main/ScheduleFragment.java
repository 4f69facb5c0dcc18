/*
 * Schedule page of the landlord screen. It shows one rate plan at a time as a pager of month grids
 * and lets the user pick days and send them to the room-state and price editor. onCreate builds a
 * SchedulePresenter with this fragment, and mPresenter itself is set only through setPresenter.
 * onActivityCreated wires the views and calls getVendorByAddress. The results then arrive through
 * the ViewSchedule callbacks, which post Messages to mBasemHandler so the views are changed on its
 * thread. The first plan received builds the pager, and each page or plan change requests that
 * month's inventories. Day picks, save results and plan choices arrive as EventBus events in
 * update, and selectTimeList holds the picked day times shared by all of these.
 */
package com.symevia.chinese.host.view.main;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;
import com.symevia.chinese.api.contract.InventoriesInfo;
import com.symevia.chinese.api.contract.RpPlanInfo;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.host.ObjectEvent;
import com.symevia.chinese.host.view.houserelease.EditRoomStateAndPriceFragment;
import com.symevia.chinese.host.view.houserelease.GrideViewDateFragment;
import com.symevia.chinese.host.view.houserelease.HouseReleaseActivity;
import com.symevia.chinese.host.view.houserelease.ListItemFragment;
import com.symevia.chinese.manager.LanguageManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 预定房源日期与计划显示。
 */

public class ScheduleFragment extends BaseFragment implements HostMainContract.ViewSchedule {

    /**
     * Set only through setPresenter and cleared in onDestroy.
     */
    private HostMainContract.PresenterSchedule mPresenter;
    private ViewPagerAdapter mAdapter;
    private RelativeLayout mTitleLayout;
    private TextView mTitle, mTitleRightBtn;
    private ImageView mTitleImg;
    private CardView mCardBtnView;
    private ViewPager mViewPager;
    private LinearLayout noDataLayout;

    /**
     * Vendor id stored by saveVendorId. Every getInventories call uses it, and the edit click
     * passes it to the editor as a decimal string.
     */
    private BigInteger mVendorId;
    /**
     * Plans in the order their details arrived. Stays null until the first HAVE_DATA_TYPE message,
     * which is why the title click checks it first.
     */
    private List<RpPlanInfo> rpPlanInfoList;
    /**
     * RpIndex points into rpPlanInfoList at the plan shown. ViewPagerIndex is the selected page,
     * used to find which grid receives inventories.
     */
    private int RpIndex, ViewPagerIndex;
    /**
     * Year-month string of the selected page, taken from createDateTime. It is reused when the
     * plan changes or a save finishes, so the same month is reloaded.
     */
    private String ViewPagerYearMonth;

    /**
     * Picked days as Long times. update keeps this list free of duplicates, and its size decides
     * the title bar mode.
     */
    private List<Long> selectTimeList = new ArrayList<>();

    /**
     * Values for Message.what. With MAIN_THRAD_REFRESH, arg1 carries one of the three *_TYPE
     * values below.
     */
    public static final int MAIN_THRAD_REFRESH = 100;
    public static final int MAIN_EXCEPTION = 101;
    private final int NO_DATA_TYPE = 200;
    private final int HAVE_DATA_TYPE = 201;
    private final int HAVE_INVENTORIES_TYPE = 202;


    public ScheduleFragment() {}

    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create the presenter
        new SchedulePresenter(this);
        // Needed for the update subscriber. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.schedule_host_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitleLayout = (RelativeLayout) getView().findViewById(R.id.title_layout);
        mTitle = (TextView) mTitleLayout.findViewById(R.id.hotel_name_title);
        mTitleImg = (ImageView) mTitleLayout.findViewById(R.id.chevron_down_img);
        mTitleRightBtn = (TextView) mTitleLayout.findViewById(R.id.cancel_txt);

        mCardBtnView = (CardView) getView().findViewById(R.id.edit_card_layout);
        // This card is visible only while at least one day is picked (see refreshTitleLayout). It
        // sends the picked times as strings built by the presenter, plus the current plan id and
        // vendor id as decimal strings.
        mCardBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_EDIE_ROOM_STATE_AND_PRICE);
                intent.putExtra("key_edit_times",
                        mPresenter.createEditTimes(selectTimeList));
                intent.putExtra("key_edit_rp_id",
                        rpPlanInfoList.get(RpIndex).getRpId().toString());
                intent.putExtra("key_edit_vendor_id",
                        mVendorId.toString());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
            }
        });

        // Cancels the selection: it empties the list, restores the plain title, then clears the
        // marks in every month grid. The cast holds because setupViewPager adds nothing but
        // GrideViewDateFragment pages.
        mTitleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTimeList.clear();
                refreshTitleLayout();
                int pageCount = mAdapter.getCount();
                for (int i = 0; i < pageCount; i++) {
                    GrideViewDateFragment mFragment = (GrideViewDateFragment)mAdapter.getItem(i);
                    mFragment.clearSelectTime();
                }
            }
        });

        LinearLayout mTitleContent = (LinearLayout)getView().findViewById(R.id.title_content);
        mTitleContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the plan chooser only once a plan has loaded. Each entry is the name and
                // id joined by "#"; for example, a plan named Standard with id 12 becomes
                // "Standard#12", which update splits back apart.
                if (rpPlanInfoList != null && rpPlanInfoList.size() >= 1) {
                    Resources rescources = getResources();
                    String title = rescources.getString(R.string.select);
                    Intent mSelectIntent = new Intent(getActivity(), HouseReleaseActivity.class);
                    mSelectIntent.putExtra("key_release_type", HouseReleaseActivity.KEY_DIALOG_LIST_SELECT);
                    mSelectIntent.putExtra("key_list_item_type", ListItemFragment.TYPE_RP_LIST);
                    mSelectIntent.putExtra("key_list_item_title", title);

                    List<String> strList = new ArrayList<>();
                    for (int i = 0; i < rpPlanInfoList.size(); i++) {
                        strList.add(rpPlanInfoList.get(i).getRpName() + "#" + rpPlanInfoList.get(i).getRpId());
                    }
                    // The raw cast works because strList was created as an ArrayList.
                    mSelectIntent.putStringArrayListExtra("key_list_item_content", (ArrayList)strList);

                    startActivity(mSelectIntent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.null_anim);
                }
            }
        });

        // NoDataLayout
        noDataLayout = (LinearLayout)getView().findViewById(R.id.no_publish_housing_layout);

        // Viewpager Layout
        mViewPager = (ViewPager) getView().findViewById(R.id.viewpager_date);

        // Index
        RpIndex = 0;
        // Starts loading. Results come back through the ViewSchedule callbacks at the end of the
        // class, and the HAVE_DATA_TYPE branch compares each arriving plan against RpIndex 0.
        mPresenter.getVendorByAddress();
    }

    @Override
    public void onDestroy() {
        mPresenter.gcResource();
        // Results already posted are dropped with the presenter.
        mBasemHandler.removeCallbacksAndMessages(null);
        // Cleared after the handler is emptied, so no queued message can reach setupViewPager or
        // getInventories through a null presenter.
        mPresenter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Has two modes, chosen by selection size. With no picks it shows the plan name in color_000
     * on color_fff with the chevron. Otherwise it uses a color_0097a7 background and shows prefix,
     * count and suffix, with spaces only for English: 3 picks give "pre 3 after" in English and
     * "pre3after" otherwise. The empty branch reads rpPlanInfoList.get(RpIndex), so it needs a
     * loaded plan.
     */
    private void refreshTitleLayout() {
        String language = LanguageManager.getInstance().getLanguage();

        if (selectTimeList.size() < 1) {
            mTitleLayout.setBackgroundColor(getResources().getColor(R.color.color_fff));
            mTitle.setText(rpPlanInfoList.get(RpIndex).getRpName());
            mTitle.setTextColor(getResources().getColor(R.color.color_000));
            mTitleImg.setVisibility(View.VISIBLE);
            mTitleRightBtn.setVisibility(View.GONE);
            mCardBtnView.setVisibility(View.GONE);
        } else {
            mTitleLayout.setBackgroundColor(getResources().getColor(R.color.color_0097a7));
            String title = null;
            if ("en".equalsIgnoreCase(language)) {
                title = getResources().getString(R.string.schdule_title_pre) + " " + selectTimeList.size()
                        + " " + getResources().getString(R.string.schdule_title_after);
            } else {
                title = getResources().getString(R.string.schdule_title_pre) + selectTimeList.size()
                        + getResources().getString(R.string.schdule_title_after);
            }
            mTitle.setText(title);
            mTitle.setTextColor(getResources().getColor(R.color.color_fff));
            mTitleImg.setVisibility(View.GONE);
            mTitleRightBtn.setVisibility(View.VISIBLE);
            mCardBtnView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread, as the subscription says. Add and delete events refresh the title
     * only when the list actually changed. A save result reloads the current month for the current
     * plan, and a plan choice switches plans.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void update(ObjectEvent event){
        int type = event.getType();
        if (GrideViewDateFragment.TYPE_GRIDE_VIEW_SELECT_DELETE == type) {
            Long times = event.getTimes();
            if (!selectTimeList.contains(times)) {
                return;
            }
            selectTimeList.remove(times);
            refreshTitleLayout();
        }
        else if (GrideViewDateFragment.TYPE_GRIDE_VIEW_SELECT_ADD == type) {
            Long times = event.getTimes();
            if (selectTimeList.contains(times)) {
                return;
            }
            selectTimeList.add(times);
            refreshTitleLayout();

        }
        else if (EditRoomStateAndPriceFragment.TYPE_SAVE_RESULT == type) {
            mPresenter.getInventories(mVendorId, rpPlanInfoList.get(RpIndex).getRpId(), ViewPagerYearMonth);
        }
        else if (ListItemFragment.TYPE_RP_LIST == type) {
            // Rate plan chosen from the selection list, name and id joined by "#"
            String mTitleStr = mTitle.getText().toString();
            String[]  planNameAndId = event.getName().split("#");
            // Choosing the plan already shown does nothing. The name comparison ignores case.
            if (mTitleStr.equalsIgnoreCase(planNameAndId[0])) {
                return;
            }
            mTitle.setText(planNameAndId[0]);
            // planNameAndId[1] must be a decimal id. A missing or non-numeric part throws here.
            BigInteger rpId = new BigInteger(planNameAndId[1]);
            // Looks for the chosen id. If none matches, RpIndex keeps its old value while the
            // request below still uses the chosen id.
            for (int i = 0; i < rpPlanInfoList.size(); i++) {
                if (rpPlanInfoList.get(i).getRpId().equals(rpId)) {
                    RpIndex = i;
                    break;
                }
            }
            // Only the current month's inventories are reloaded. The pager and selectTimeList are
            // kept as they are.
            mPresenter.getInventories(mVendorId, rpId, ViewPagerYearMonth);
        }
    }

    /**
     * Builds one GrideViewDateFragment per year-month string from the presenter, each in schedule
     * mode, then loads the first month for rpId. If the presenter returns null or nothing, it
     * returns without touching the pager. The child fragment manager is used because the pages
     * live inside this fragment.
     */
    private void setupViewPager(BigInteger rpId, ViewPager viewPager) {
        final String[] yearMonthDays = mPresenter.createDateTime();
        if (yearMonthDays == null || yearMonthDays.length < 1) {
            return;
        }
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < yearMonthDays.length; i++) {
            GrideViewDateFragment schedule = GrideViewDateFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("event_time", yearMonthDays[i]);
            bundle.putInt("event_type", GrideViewDateFragment.EVENT_TYPE_SCHEDULE);
            schedule.setArguments(bundle);
            mAdapter.addFragment(schedule);
        }
        viewPager.setAdapter(mAdapter);

        ViewPagerIndex = 0;
        // Page 0 is current after setAdapter, so its month is requested directly. onPageSelected
        // handles every later page.
        ViewPagerYearMonth = yearMonthDays[ViewPagerIndex];
        mPresenter.getInventories(mVendorId, rpId, ViewPagerYearMonth);

        // On each selected page the month becomes current and loads for the plan at RpIndex rather
        // than the rpId argument, so the pager follows later plan switches.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                ViewPagerIndex = position;
                ViewPagerYearMonth = yearMonthDays[ViewPagerIndex];
                mPresenter.getInventories(mVendorId, rpPlanInfoList.get(RpIndex)
                        .getRpId(), ViewPagerYearMonth);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    @Override
    protected void hasPermission(boolean isSuccess, String permission) {

    }

    @Override
    protected void onCanvasOK(Integer viewId) {
    }

    /**
     * Same lazily created list as in the activity's adapter. instantiateItem keeps it matched to
     * the live pages.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mListFragment;

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        private void addFragment(Fragment fragment) {
            if (mListFragment == null) {
                mListFragment = new ArrayList<>();
            }
            mListFragment.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return (mListFragment == null) ? null : mListFragment.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page the fragment manager brought back stands in for the new one, so the calls
            // made through getItem reach the page on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mListFragment.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return (mListFragment == null) ? 0 : mListFragment.size();
        }
    }

    @Override
    public void setPresenter(HostMainContract.PresenterSchedule presenter) {
        mPresenter = presenter;
    }

    /**
     * Built on the creating thread's looper. Every message first hides the progress dialog, then
     * either applies a refresh or toasts the error text.
     */
    Handler mBasemHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            notifyHideProgressDialog();
            switch (msg.what) {
                case MAIN_THRAD_REFRESH:
                    handlerRefresh(msg);
                    break;
                case MAIN_EXCEPTION:
                    String errorMsg = (String)msg.obj;
                    showToastMessage(errorMsg);
                    break;
            }
        }

        void handlerRefresh(Message msg) {
            switch (msg.arg1) {
                case NO_DATA_TYPE:
                    mTitleLayout.setVisibility(View.INVISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.GONE);
                    break;
                // Each plan arrives in its own message and is appended. Only a plan whose id
                // equals the one at RpIndex sets the title and builds the pager. With RpIndex at
                // 0, that is the first plan to arrive, since it is then both the new item and item
                // 0.
                case HAVE_DATA_TYPE:
                    RpPlanInfo rpPlanInfo = (RpPlanInfo)msg.obj;
                    mTitleLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    if (rpPlanInfoList == null) {
                        rpPlanInfoList = new ArrayList<>();
                    }
                    rpPlanInfoList.add(rpPlanInfo);
                    if (rpPlanInfo.getRpId().equals(rpPlanInfoList.get(RpIndex).getRpId())) {
                        mTitle.setText(rpPlanInfoList.get(RpIndex).getRpName());
                        setupViewPager(rpPlanInfoList.get(RpIndex).getRpId(), mViewPager);
                    }
                    break;
                case HAVE_INVENTORIES_TYPE:
                    InventoriesInfo inventoriesInfo = (InventoriesInfo)msg.obj;
                    // The grid of the selected page receives the times and inventories, together
                    // with selectTimeList.
                    GrideViewDateFragment mFragment = (GrideViewDateFragment)mAdapter.getItem(ViewPagerIndex);
                    mFragment.refreshScheduleData(inventoriesInfo.getTime(), inventoriesInfo.getInventories(), selectTimeList);
                    break;
            }

        }
    };


    @Override
    public void notifyShowProgressDialog() {
        showProgressDialog();
    }

    @Override
    public void notifyHideProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showToastMessage(String msg) {
        // Null, empty or blank text is ignored. The toast is posted through runOnUiThread, so
        // callers on any thread can use this.
        if (msg == null || msg.trim().length() < 1) {
            return;
        }
        final String message = msg;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.toastShort(getContext(), message);
            }
        });
    }

    @Override
    public void noHaveData() {
        // Each ViewSchedule callback wraps its result in a Message for mBasemHandler, so the views
        // change on the handler's thread whatever thread made the call.
        Message msg = new Message();
        msg.what = MAIN_THRAD_REFRESH;
        msg.arg1 = NO_DATA_TYPE;
        mBasemHandler.sendMessage(msg);
    }

    @Override
    public void dataRefresh(RpPlanInfo rpPlanInfo) {
        Message msg = new Message();
        msg.what = MAIN_THRAD_REFRESH;
        msg.obj = rpPlanInfo;
        msg.arg1 = HAVE_DATA_TYPE;
        mBasemHandler.sendMessage(msg);
    }

    @Override
    public void InventoriesRefresh(List<BigInteger> times, List<BigInteger> invetories) {
        // Times and inventories travel together as one InventoriesInfo in msg.obj.
        InventoriesInfo mInfo = new InventoriesInfo();
        mInfo.setTime(times);
        mInfo.setInventories(invetories);

        Message msg = new Message();
        msg.what = MAIN_THRAD_REFRESH;
        msg.arg1 = HAVE_INVENTORIES_TYPE;
        msg.obj = mInfo;
        mBasemHandler.sendMessage(msg);
    }

    @Override
    public void exceptionHideLoading(String errorMessage) {
        Message msg = new Message();
        msg.what = MAIN_EXCEPTION;
        msg.obj = errorMessage;
        mBasemHandler.sendMessage(msg);
    }

    @Override
    public void saveVendorId(BigInteger vendorId) {
        // Stored directly rather than through the handler. It must be set before the first
        // inventory request or the edit click, since both read it.
        mVendorId = vendorId;
    }
}
