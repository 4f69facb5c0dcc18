/*
 * Hosts the app's three main tabs: a bottom navigation bar drives a pager whose adapter holds the
 * home, order list and account fragments, in that order. Navigation item ids map to pager
 * positions 0, 1 and 2, so the menu ids and the adapter's add order must stay in step.
 */
package com.symevia.chinese.view.home;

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
import com.symevia.chinese.view.order.pay.list.OrderListFragment;
import com.symevia.chinese.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private BottomNavigationView bottomNavigationView;
    private NoScrollViewPager viewPager;

    /**
     * Returning true marks the tapped item as selected; an unlisted id returns false, so neither
     * the selection nor the page changes.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_booking:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_account:
                    viewPager.setCurrentItem(2);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        viewPager = (NoScrollViewPager)findViewById(R.id.viewpager);
        // With only three pages, a limit of 3 keeps every fragment alive while switching tabs, so
        // their views are not torn down and rebuilt.
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(HomeFragment.newInstance());
        adapter.addFragment(OrderListFragment.newInstance());
        adapter.addFragment(AccountFragment.newInstance());
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments in the order they were added; that order is the position the navigation
     * listener selects.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        private List<Fragment> mListFragment;

        /**
         * The list is created on the first add, so an adapter that never gets a fragment keeps it
         * null.
         */
        private void addFragment(Fragment fragment) {
            if (mListFragment == null) {
                mListFragment = new ArrayList<>();
            }
            mListFragment.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // With nothing added, getItem returns null and getCount returns 0, so the pager shows
            // no pages.
            return mListFragment == null ? null : mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment == null ? 0 : mListFragment.size();
        }
    }
}
