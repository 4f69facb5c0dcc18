/*
 * Shows the date step of the house release flow. The close image finishes the host activity, and
 * the next control opens HouseReleaseActivity with KEY_BASE_PRICE. A ViewPager shows one
 * GrideViewDateFragment per date string that the presenter supplies. onCreate builds a
 * DatePresenter, whose constructor passes itself back through setPresenter. This sets mPresenter
 * before onActivityCreated calls setupViewPager, which reads the dates from it. The progress,
 * toast, canvas and permission callbacks are left empty here.
 */
package com.symevia.chinese.host.view.houserelease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.symevia.chinese.BaseFragment;
import com.symevia.chinese.R;

import java.util.ArrayList;
import java.util.List;

public class DateFragment extends BaseFragment implements ReleasePublicContract.ViewDate{
    private ReleasePublicContract.PresenterDate mPresenter;

    public static DateFragment newInstance() {
        return new DateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not kept here. Its constructor calls setPresenter(this), and that is
        // what fills mPresenter. This has to happen before onActivityCreated, because
        // setupViewPager dereferences mPresenter.
        new DatePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_date_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout that onCreateView inflated, which is in place by the time
        // onActivityCreated runs.
        ImageView img = (ImageView) getView().findViewById(R.id.close_img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        LinearLayout next = (LinearLayout) getView().findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HouseReleaseActivity.class);
                // This uses the same "key_release_type" extra key that the room edit screen uses
                // with KEY_QUERY_ROOM_PRICE. Here it carries KEY_BASE_PRICE.
                intent.putExtra("key_release_type", HouseReleaseActivity.KEY_BASE_PRICE);
                startActivity(intent);
            }
        });
        ViewPager viewPage = (ViewPager) getView().findViewById(R.id.viewpager_date);
        setupViewPager(viewPage);
    }

    private void setupViewPager(ViewPager viewPage) {
        // The presenter returns the current date string first, followed by the strings derived
        // from it. If the result is null or empty, the pager gets no adapter and stays blank.
        String[] stringDate = mPresenter.createDateTime();
        if (stringDate == null || stringDate.length < 1) {
            return;
        }
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        for (int i = 0; i < stringDate.length; i ++) {
            GrideViewDateFragment grid = GrideViewDateFragment.newInstance();
            Bundle bundle = new Bundle();
            // Each page gets its own Bundle holding exactly one date under "event_time". For
            // example, page 0 gets the current date.
            bundle.putString("event_time", stringDate[i]);
            grid.setArguments(bundle);
            adapter.addFragment(grid);
        }
        viewPage.setAdapter(adapter);
    }

    @Override
    public void setPresenter(ReleasePublicContract.PresenterDate presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onCanvasOK(Integer viewId) {

    }

    @Override
    protected void hasPermission(boolean isPermission, String permission) {

    }

    @Override
    public void notifyShowProgressDialog() {

    }

    @Override
    public void notifyHideProgressDialog() {

    }

    @Override
    public void showToastMessage(String message) {

    }

    /**
     * Holds the pages in the order they were added. The list is created on the first addFragment
     * call, so before that getCount reports 0 and the pager asks for no items.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mListFragment;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private void addFragment (Fragment fragment) {
            if (mListFragment == null) {
                mListFragment = new ArrayList<>();
            }
            mListFragment.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // The null check mirrors getCount. Since the count is 0 while the list is null,
            // getItem is only called with a valid index.
            return mListFragment == null ? null : mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment == null ? 0 : mListFragment.size();
        }
    }
}
