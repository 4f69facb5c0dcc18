/*
 * Robolectric tests for the home screen. One test checks the banner texts, that the pager turns to
 * the next banner without a touch, and that clicking a banner starts WebViewActivity with that
 * banner's link. The other checks that the default destination is read from the cache kept by
 * MemoryManager under HomeFragment's key. The server's answer only rewrites that cache for a later
 * start, and the search sends the shown city's id.
 */
package com.symevia.chinese.view.home;

import android.app.Activity;
import android.content.Intent;

import com.jude.rollviewpager.RollPagerView;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.view.web.WebViewActivity;
import com.valrodor.libary.storage.MemoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.symevia.chinese.view.GuestSteps.asked;
import static com.symevia.chinese.view.GuestSteps.currentPage;
import static com.symevia.chinese.view.GuestSteps.forgetEarlierScreens;
import static com.symevia.chinese.view.GuestSteps.text;
import static com.symevia.chinese.view.GuestSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        // Clears screens from earlier tests before each one.
        forgetEarlierScreens();
    }

    @Test
    public void bannersShowTheirWordsTurnOnTheirOwnAndOpenTheirLink() throws Exception {
        Activity main = AppDriver.start();
        // Waits for the first banner, then checks that its other fields belong to the same banner.
        waitForText(main, R.id.banner_title, "海边度假");
        assertEquals("深圳湾", text(main, R.id.banner_url));
        assertEquals("洱海", text(main, R.id.banner_email));
        assertEquals("限时优惠", text(main, R.id.banner_phone));

        // No view is touched before this, so reaching this title shows that the pager turned on
        // its own.
        waitForText(main, R.id.banner_title, "西湖之春");
        assertEquals("连住优惠", text(main, R.id.banner_phone));
        // Clicks the page the pager shows now. asked() gives the intent this click started.
        currentPage(((RollPagerView) main.findViewById(R.id.roll_view_pager)).getViewPager()).performClick();
        Intent web = asked(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example/westlake", web.getStringExtra(WebViewActivity.KEY_WEB_VIEW_URL));
    }

    @Test
    public void defaultDestinationComesFromTheServerThenFromTheCache() {
        Activity main = AppDriver.start();
        waitForText(main, R.id.going_to_content, "深圳");
        // After the first start, the cache holds the server's city, code 440300.
        AppDriver.waitFor(() -> cachedCity().contains("440300"), 5000);

        String guangzhou = "{\"cityId\":\"440100\",\"cityName\":\"广州\",\"cityEnName\":\"Guangzhou\"}";
        // Overwrites the cached city with Guangzhou, 440100, to stand for a value stored on an
        // earlier run.
        MemoryManager.getInstance().postString(AppApplication.getAppContext(), MemoryManager.EXCUTE_POST, HomeFragment.KEY_HOE_DEFULT_CITY, guangzhou, 0L);
        AppDriver.waitFor(() -> cachedCity().contains("440100"), 5000);
        Activity again = AppDriver.start();
        // A new start shows the cached city at once.
        assertEquals("广州", text(again, R.id.going_to_content));
        // The server's answer only refreshes the cache, for the next start.
        AppDriver.waitFor(() -> cachedCity().contains("440300"), 5000);
        assertEquals("广州", text(again, R.id.going_to_content));
        again.findViewById(R.id.search_btn).performClick();
        // The search request carries the shown city's id, 440100, not the server's 440300.
        assertTrue(asked(again).getStringExtra("key_search_url").startsWith("&regionId=440100&"));
    }

    private static String cachedCity() {
        // Returns "" when nothing is stored, so contains() stays false until the city is written.
        return MemoryManager.getInstance().getString(AppApplication.getAppContext(), HomeFragment.KEY_HOE_DEFULT_CITY, "");
    }
}
