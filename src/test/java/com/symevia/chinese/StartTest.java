package com.symevia.chinese;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.symevia.chinese.view.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashReachesMainWhoseBarSwitchesThePages() {
        Activity main = AppDriver.start();
        assertTrue(main instanceof MainActivity);
        BottomNavigationView bar = (BottomNavigationView) main.findViewById(R.id.navigation);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        bar.setSelectedItemId(R.id.navigation_account);
        assertEquals(2, pager.getCurrentItem());
        bar.setSelectedItemId(R.id.navigation_booking);
        assertEquals(1, pager.getCurrentItem());
        bar.setSelectedItemId(R.id.navigation_home);
        assertEquals(0, pager.getCurrentItem());
    }
}
