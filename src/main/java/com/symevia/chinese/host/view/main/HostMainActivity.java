/*
 * Landlord home screen in which a bottom navigation bar drives a NoScrollViewPager holding two
 * pages: the schedule page at index 0 and the housing-release page at index 1. onCreate inflates
 * the layout and attaches the navigation listener. It then sets the off-screen limit and fills the
 * pager through setupViewPager. The listener does nothing but move the pager and report whether
 * the tapped item was handled.
 */
package com.symevia.chinese.host.view.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.symevia.chinese.BaseActivity;
import com.symevia.chinese.R;
import com.symevia.chinese.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 房东主页视图。
 */

public class HostMainActivity extends BaseActivity {
    private BottomNavigationView bottomNavigationView;
    private NoScrollViewPager viewPager;


    /**
     * Maps each menu id to the page index that matches the order of the addFragment calls in
     * setupViewPager. Any other id falls through and returns false, so that item is not shown as
     * selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView
            .OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_host_schedule:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_host_release:
                    viewPager.setCurrentItem(1);
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_main);


        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation_host);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Viewpager
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager_host);
        // With two pages, a limit of 2 keeps both fragments alive off-screen, so switching tabs
        // does not destroy and rebuild the other page.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
    }

    /**
     * The order of the addFragment calls sets the page indexes that
     * mOnNavigationItemSelectedListener relies on. Reordering them would make each tab open the
     * wrong page.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ScheduleFragment.newInstance());
        adapter.addFragment(HousingReleaseFragment.newInstance());
        viewPager.setAdapter(adapter);
    }

    /**
     * The fragment list is created on the first addFragment call. Until then getItem returns null
     * and getCount returns 0, so the pager shows no pages.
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
        public int getCount() {
            return (mListFragment == null) ? 0 : mListFragment.size();
        }
    }
}
