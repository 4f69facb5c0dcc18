/*
 * Checks three pieces of the house-release screens: how a presenter joins the bed list into one
 * display string, that the tenant-requirements screen still closes on save when no host
 * configuration is loaded, and which picker lists ListItemPresenter serves before and after a
 * configuration is set. The presenters are built on fresh fragments and called directly. The
 * tenant screen is launched through AppDriver. Configuration and language are singletons, so each
 * test clears or seeds them before it asserts.
 */
package com.symevia.chinese.host.view.houserelease;

import android.app.Activity;
import android.content.Intent;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.host.HostSteps;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.manager.LanguageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReleaseRulesTest {

    @Test
    public void bedValueJoinsTheBedsWithACountInTheCurrentLanguage() {
        // The fragment is only constructed and never attached, so getBedTypeValue works here
        // without a running view.
        ReleasePublicContract.PresenterHousAddBedType presenter = new HousAddBedTypePresenter(new HousAddBedTypeFragment());
        // Counts 1, 0 and 2, so the middle bed should be dropped from the joined value.
        List<BedRoomContentBean> beds = Arrays.asList(bed("大床", "King bed", 1), bed("双人床", "Double bed", 0), bed("单人床", "Single bed", 2));

        // Before a language is set, the first (content) field is used. Each bed with a non-zero
        // count becomes "name*count", and entries are joined by ", ".
        assertEquals("大床*1, 单人床*2", presenter.getBedTypeValue(beds));
        LanguageManager.getInstance().setLanguage("en");
        // After switching to "en", the same beds read from content_en.
        assertEquals("King bed*1, Single bed*2", presenter.getBedTypeValue(beds));
        // A list whose only bed has count 0 gives the empty string, the same as a null list.
        assertEquals("", presenter.getBedTypeValue(Arrays.asList(bed("大床", "King bed", 0))));
        assertEquals("", presenter.getBedTypeValue(null));
    }

    @Test
    public void tenantRequirementsWithoutAConfigurationSaveAndClose() {
        // Clears the host configuration, so the activity opens with getHostReleaseInfo() null.
        HostReleaseManager.getInstance().gcResource();
        Activity other = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), HouseReleaseActivity.class)
                .putExtra(HouseReleaseActivity.KEY_RELEASE_TYPE, HouseReleaseActivity.KEY_TENANT_OTHER_REQUIREMENTS));
        other.findViewById(R.id.ll_save_layout).performClick();
        // Save finishes the activity even though there was nothing to configure.
        assertTrue(other.isFinishing());
    }

    @Test
    public void listsServedComeFromTheConfigurationAndTheHoursOfTheDay() throws Exception {
        ReleasePublicContract.PresenterListItem presenter = new ListItemPresenter(new ListItemFragment());
        // With the configuration cleared, the lists backed by it return null. The hour list does
        // not depend on it and still has 24 entries.
        HostReleaseManager.getInstance().gcResource();
        assertNull(presenter.getSupportCurrencySourceData());
        assertNull(presenter.getAdvanceNoticeSourceData());
        assertNull(presenter.getFullRefundSourceData());
        assertEquals(24, presenter.getHourSourceData().size());

        // After seeding, each list mirrors the seeded configuration in order.
        HostReleaseManager.getInstance().setHostReleaseInfo(HostSteps.seedHostConfig());
        assertEquals(Arrays.asList("ETH", "TRIO"), presenter.getSupportCurrencySourceData());
        assertEquals(Arrays.asList("当天", "提前1天", "提前3天"), presenter.getAdvanceNoticeSourceData());
        assertEquals(Arrays.asList("3个月", "6个月", "1年"), presenter.getFutureBookingSourceData());
        assertEquals(Arrays.asList("入住前1天", "入住前3天", "入住前7天"), presenter.getFullRefundSourceData());
        assertEquals(Arrays.asList("10%", "30%", "50%"), presenter.getRateSourceData());
        List<String> hours = presenter.getHourSourceData();
        // Hours are zero-padded "HH:00", and the index equals the hour, so index 9 is "09:00" and
        // index 23 is "23:00".
        assertEquals(Arrays.asList("00:00", "09:00", "10:00", "23:00"), Arrays.asList(hours.get(0), hours.get(9), hours.get(10), hours.get(23)));

        LanguageManager.getInstance().setLanguage("en");
        // Switching to "en" changes the advance-notice labels without reseeding.
        assertEquals(Arrays.asList("Same day", "1 day", "3 days"), presenter.getAdvanceNoticeSourceData());
    }

    /**
     * Builds a bed with both language fields and a room count, as getBedTypeValue reads them.
     */
    private static BedRoomContentBean bed(String content, String contentEn, int count) {
        BedRoomContentBean bean = new BedRoomContentBean();
        bean.setContent(content);
        bean.setContent_en(contentEn);
        bean.setCount(count);
        return bean;
    }
}
