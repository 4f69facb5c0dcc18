/*
 * Drives host mode end to end through AppDriver and ScheduleSteps: fetching the host
 * configuration, signing in through the wallet web page and entering HostMainActivity, the
 * schedule and release tabs, and the twelve-month room calendar of the wallet's vendor plans. Days
 * selected on the calendar carry into an edit screen whose save opens a wallet transfer. The edit
 * screen's price query then reads the totals back per day and token. Every test starts from
 * ScheduleSteps.freshDevice(). Pages and contract answers arrive asynchronously, so the tests poll
 * with AppDriver.waitFor before asserting.
 */
package com.symevia.chinese.host.view.main;

import android.app.Activity;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.api.ContractLoader;
import com.symevia.chinese.host.manager.ContentBeen;
import com.symevia.chinese.host.manager.HostReleaseManager;
import com.symevia.chinese.view.GuestSteps;
import com.symevia.chinese.view.date.been.DateItemBeen;
import com.symevia.chinese.view.web.WebViewFragment;
import com.valrodor.libary.storage.FileManager;
import com.valrodor.libary.storage.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.web3j.utils.Convert;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.symevia.chinese.host.view.main.ScheduleSteps.day;
import static com.symevia.chinese.host.view.main.ScheduleSteps.month;
import static com.symevia.chinese.host.view.main.ScheduleSteps.tapDay;
import static com.symevia.chinese.host.view.main.ScheduleSteps.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Host mode through the wallet, the schedule of the wallet's vendor, and its prices on the contract. */
@RunWith(RobolectricTestRunner.class)
public class HostScheduleJobsTest {

    /**
     * PLAN is the name the title shows for the first plan; OTHER_PLAN is the second row of the
     * plan list.
     */
    private static final String PLAN = "海景大床房";
    private static final String OTHER_PLAN = "园景双床房";
    private static final YearMonth NEXT = YearMonth.now().plusMonths(1);

    @Before
    public void freshDevice() throws Exception {
        // Runs before each test so stored wallet data and state from earlier tests do not carry
        // over.
        ScheduleSteps.freshDevice();
    }

    @Test
    public void hostConfigFetchedAtStartIsStoredAndReadBackAfterARestart() {
        // Cleared first so the assertion proves the fetch at start is what fills the
        // configuration.
        HostReleaseManager.getInstance().gcResource();
        assertNull(HostReleaseManager.getInstance().getHostReleaseInfo());
        AppDriver.start();
        AppDriver.waitFor(() -> HostReleaseManager.getInstance().getHostReleaseInfo() != null, 5000);
        // After clearing memory again with no new start, the manager must yield the configuration
        // once more within 5 seconds.
        HostReleaseManager.getInstance().gcResource();
        AppDriver.waitFor(() -> HostReleaseManager.getInstance().getHostReleaseInfo() != null, 5000);
        List<String> spaces = new ArrayList<>();
        for (ContentBeen c : HostReleaseManager.getInstance().getHostReleaseInfo().getSpaceType().getData()) {
            spaces.add(c.getContent());
        }
        // The space types keep the configuration's order.
        assertEquals(Arrays.asList("整套房子", "独立房间", "合住房间"), spaces);
    }

    @Test
    public void walletSignInEntersHostModeAndASecondVisitReadsTheSavedWallet() throws Exception {
        Activity main = AppDriver.start();
        Activity signIn = ScheduleSteps.openWallet(main);
        // With no saved wallet, the first visit goes to the sign-in page with the app's redirect
        // URL UTF-8 encoded as redirectUrl.
        assertEquals(main.getString(R.string.wallet_url) + "sign-in/?redirectUrl="
                + URLEncoder.encode(WebViewFragment.WALLET_REDIECT_URL, "UTF-8"), ScheduleSteps.url(signIn));
        // Loading the sign-in page yields the redirect URL, whose address and publicKey parameters
        // identify the wallet.
        Uri redirect = Uri.parse(ScheduleSteps.load(signIn));
        String address = redirect.getQueryParameter("address");
        String publicKey = redirect.getQueryParameter("publicKey");
        assertTrue(signIn.isFinishing());
        Activity host = AppDriver.next(main, 5000);
        assertTrue(host instanceof HostMainActivity);
        month(host, 0);
        // The wallet is kept in a file as "publicKey#address".
        assertEquals(publicKey + "#" + address, FileManager.getInstance(main).readSDCardFile("wallet_public_key.txt"));

        // Clears the in-memory address and the prefs but not the file, so the second visit must
        // recover the wallet from the file.
        ContractLoader.getInstance().setmWalletAddress(null);
        PrefsManager.clearPrefsData(main);
        Activity wallet = ScheduleSteps.openWallet(main);
        // With a saved wallet, the wallet root opens instead of sign-in, and the address is
        // restored at once.
        assertEquals(main.getString(R.string.wallet_url), ScheduleSteps.url(wallet));
        assertEquals(address, ContractLoader.getInstance().getmWalletAddress());
        // The prefs copy of the address is written later, hence the wait.
        AppDriver.waitFor(() -> address.equals(PrefsManager.getString(main, "key_wallet_address")), 5000);
        String page = ScheduleSteps.load(wallet);
        // The loaded page string starts with its HTTP status, then the wallet page naming the
        // address.
        assertTrue(page, page.startsWith("200 <html><body>钱包 " + address + " <a href=\""));
        // The page's link back to the app, tapped: the WebView's client sees it and host mode opens again.
        String link = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">"));
        assertEquals(redirect.toString(), link);
        WebView view = (WebView) wallet.findViewById(R.id.webView_browser);
        // Returning true shows the app's WebView client handles the redirect link itself. The next
        // activity then opens host mode with its calendar.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        month(AppDriver.next(main, 5000), 0);
    }

    @Test
    public void hostTabsSwitchBetweenScheduleAndRelease() throws Exception {
        Activity host = ScheduleSteps.enterHostMode();
        BottomNavigationView bar = (BottomNavigationView) host.findViewById(R.id.navigation_host);
        ViewPager pages = (ViewPager) host.findViewById(R.id.viewpager_host);
        // Page 0 is the schedule and page 1 the release tab, and the bottom bar moves the pager
        // both ways.
        assertEquals(0, pages.getCurrentItem());
        bar.setSelectedItemId(R.id.navigation_host_release);
        assertEquals(1, pages.getCurrentItem());
        bar.setSelectedItemId(R.id.navigation_host_schedule);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void scheduleShowsTheWalletVendorsPlanOverTwelveMonthsOfRooms() throws Exception {
        Activity host = ScheduleSteps.enterHostMode();
        GuestSteps.waitForText(host, R.id.hotel_name_title, PLAN);
        ViewPager months = (ViewPager) host.findViewById(R.id.viewpager_date);
        AppDriver.waitFor(() -> months.getAdapter() != null, 5000);
        // Twelve month pages, each given its "yyyy-MM" month as the "event_time" argument,
        // starting with the current month.
        assertEquals(12, months.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(YearMonth.now().plusMonths(i).toString(),
                    ((FragmentPagerAdapter) months.getAdapter()).getItem(i).getArguments().getString("event_time"));
        }
        AdapterView<?> today = month(host, 0);
        DateItemBeen now = day(today, String.valueOf(LocalDate.now().getDayOfMonth()));
        // Today has rooms: type 4, original 9.
        assertEquals(4, now.getDataType());
        assertEquals(9, now.getOriginalType());
        // Every earlier day of the current month shows 5.
        for (int i = 1; i < LocalDate.now().getDayOfMonth(); i++) {
            assertEquals(5, day(today, String.valueOf(i)).getDataType());
        }
        AdapterView<?> last = month(host, 11);
        for (int i = 1; i <= YearMonth.now().plusMonths(11).lengthOfMonth(); i++) {
            // Every day of the twelfth month shows 4.
            assertEquals(4, day(last, String.valueOf(i)).getDataType());
        }
    }

    @Test
    public void choosingTheOtherPlanShowsItsNameAndRooms() throws Exception {
        Activity host = ScheduleSteps.enterHostMode();
        GuestSteps.waitForText(host, R.id.hotel_name_title, PLAN);
        AdapterView<?> next = month(host, 1);
        // Tapping the title opens the plan list. The poll waits for both plans to load before row
        // 1 is checked.
        Activity plans = GuestSteps.tapAndFollow(host, R.id.title_content);
        ListView list = (ListView) plans.findViewById(R.id.common_list);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000);
        assertEquals(OTHER_PLAN, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());
        GuestSteps.tapRow(list, 1);
        assertTrue(plans.isFinishing());
        assertEquals(OTHER_PLAN, title(host));
        // After the switch, the next month's days become 8, checked here at the first and last
        // day.
        AppDriver.waitFor(() -> day(next, "1").getDataType() == 8, 5000);
        assertEquals(8, day(next, String.valueOf(NEXT.lengthOfMonth())).getDataType());
    }

    @Test
    public void tappedDaysAreCountedInTheTitleAndCancelClearsThem() throws Exception {
        Activity host = ScheduleSteps.enterHostMode();
        AdapterView<?> next = month(host, 1);
        tapDay(next, "1");
        tapDay(next, "2");
        tapDay(next, "3");
        // The title becomes prefix + number of selected days + suffix, and the edit card appears.
        assertEquals(host.getString(R.string.schdule_title_pre) + 3 + host.getString(R.string.schdule_title_after), title(host));
        assertEquals(View.VISIBLE, host.findViewById(R.id.edit_card_layout).getVisibility());
        // A second tap on a day deselects it (back to 4) and lowers the count.
        tapDay(next, "2");
        assertEquals(4, day(next, "2").getDataType());
        assertEquals(host.getString(R.string.schdule_title_pre) + 2 + host.getString(R.string.schdule_title_after), title(host));
        // Cancel restores the plan name, hides the edit card and deselects the remaining days.
        host.findViewById(R.id.cancel_txt).performClick();
        assertEquals(PLAN, title(host));
        assertEquals(View.GONE, host.findViewById(R.id.edit_card_layout).getVisibility());
        assertEquals(4, day(next, "1").getDataType());
        assertEquals(4, day(next, "3").getDataType());
    }

    @Test
    public void aTurnedScheduleShowsAndCountsTheDaysOfItsMonths() throws Exception {
        // A second activity is built from host mode's intent, then recreated as on a configuration
        // change. The calendar after recreation must still count taps in the title.
        ActivityController<HostMainActivity> c = Robolectric.buildActivity(HostMainActivity.class, ScheduleSteps.enterHostMode().getIntent()).setup();
        month(c.get(), 0);
        Activity host = c.recreate().get();
        AdapterView<?> next = month(host, 1);
        tapDay(next, "1");
        assertEquals(host.getString(R.string.schdule_title_pre) + 1 + host.getString(R.string.schdule_title_after), title(host));
    }

    @Test
    public void daysSetUnavailableThroughTheWalletShowWithoutRooms() throws Exception {
        Activity host = ScheduleSteps.enterHostMode();
        AdapterView<?> next = month(host, 1);
        tapDay(next, "10");
        tapDay(next, "11");
        Activity edit = GuestSteps.tapAndFollow(host, R.id.edit_card_layout);
        // The edit screen's header shows the number of selected days.
        assertEquals("2" + host.getString(R.string.host_eidt_room_date_number), GuestSteps.text(edit, R.id.title_number));
        // Before a price is typed, every token row totals "0".
        assertEquals(Arrays.asList("0", "0", "0"), new ArrayList<>(ScheduleSteps.totals(edit).values()));
        EditText price = (EditText) edit.findViewById(R.id.per_night_price);
        price.setText("100");
        Map<String, String> totals = ScheduleSteps.totals(edit);
        assertEquals(Arrays.asList("BTC", "ETH", "TRIO"), totals.keySet().stream().sorted().toList());
        // A price of 100 over the two days gives a TRIO total of 2000.
        assertEquals("2000", totals.get("TRIO"));
        price.setText("");
        // Clearing the price returns every total to "0".
        assertEquals(Arrays.asList("0", "0", "0"), new ArrayList<>(ScheduleSteps.totals(edit).values()));
        price.setText("100");
        edit.findViewById(R.id.no_available_checbox).performClick();
        Activity transfer = GuestSteps.tapAndFollow(edit, R.id.ll_next);
        String dates = NEXT.atDay(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "," + NEXT.atDay(11).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The transfer URL holds the two days as yyyyMMdd and flag 0 from the "not available" box.
        assertTrue(ScheduleSteps.url(transfer), ScheduleSteps.url(transfer).startsWith(host.getString(R.string.wallet_url)
                + "transfer?value=0&contract=roomnight&method=updatePrices&args=11&args=" + dates + "&args=0&args="));
        // The wallet's answer starts with the status and a transaction hash beginning 0x.
        assertTrue(ScheduleSteps.load(transfer).startsWith("200 <html><body>交易已发送 0x"));

        // Cancel, then moving to month 0 and back to month 1, lets the next month reload its
        // rooms. Days 10 and 11 become 8, and day 12 stays 4.
        host.findViewById(R.id.cancel_txt).performClick();
        ((ViewPager) host.findViewById(R.id.viewpager_date)).setCurrentItem(0);
        month(host, 1);
        AppDriver.waitFor(() -> day(next, "10").getDataType() == 8, 5000);
        assertEquals(8, day(next, "11").getDataType());
        assertEquals(4, day(next, "12").getDataType());
    }

    @Test
    public void queriedPricesPerDayAndTokenAreTheSavedTotals() throws Exception {
        Activity host = ScheduleSteps.enterHostMode();
        AdapterView<?> next = month(host, 1);
        tapDay(next, "20");
        tapDay(next, "21");
        Activity edit = GuestSteps.tapAndFollow(host, R.id.edit_card_layout);
        ScheduleSteps.totals(edit);
        ((EditText) edit.findViewById(R.id.per_night_price)).setText("250");
        Map<String, String> totals = ScheduleSteps.totals(edit);
        // Loading the transfer page sends the save before prices are queried.
        ScheduleSteps.load(GuestSteps.tapAndFollow(edit, R.id.ll_next));

        Activity query = GuestSteps.tapAndFollow(edit, R.id.query_price);
        ViewGroup rows = (ViewGroup) query.findViewById(R.id.scroll_layout_list);
        // One row per saved day, each with one entry per token.
        assertEquals(2, rows.getChildCount());
        for (int d = 0; d < 2; d++) {
            View row = rows.getChildAt(d);
            assertEquals(NEXT.atDay(20 + d).toString(), ((TextView) row.findViewById(R.id.date_current)).getText().toString());
            ViewGroup tokens = (ViewGroup) row.findViewById(R.id.content);
            assertEquals(3, tokens.getChildCount());
            for (int t = 0; t < 3; t++) {
                TextView name = (TextView) tokens.getChildAt(t).findViewById(R.id.name);
                TextView price = (TextView) tokens.getChildAt(t).findViewById(R.id.price);
                // Prices fill in asynchronously, so each entry is waited on.
                AppDriver.waitFor(() -> price.getText().length() > 0, 5000);
                // Converting the total to whole wei and back drops anything finer than one wei, as
                // the contract stores it. compareTo ignores scale, so "2000" equals a shown
                // "2000.0".
                BigDecimal saved = Convert.fromWei(new BigDecimal(Convert.toWei(totals.get(name.getText().toString()), Convert.Unit.ETHER).toBigInteger()), Convert.Unit.ETHER);
                assertEquals(name.getText() + " " + price.getText(), 0, saved.compareTo(new BigDecimal(price.getText().toString())));
            }
        }
    }
}
