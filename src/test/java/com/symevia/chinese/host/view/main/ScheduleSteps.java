package com.symevia.chinese.host.view.main;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.view.GuestSteps;
import com.symevia.chinese.view.date.been.DateItemBeen;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's steps: the wallet row of the Account tab, the wallet's pages, the schedule's months and days. */
public final class ScheduleSteps {

    private ScheduleSteps() {
    }

    /** A device that grants storage and holds no wallet file yet. */
    public static void freshDevice() throws Exception {
        GuestSteps.forgetEarlierScreens();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "baichanghui/wallet_public_key.txt").delete();
    }

    /**
     * App start, the Account tab's wallet row, the wallet's sign-in: the host screens of the wallet it made,
     * once the schedule has loaded (its loads would otherwise answer into the next test).
     */
    public static Activity enterHostMode() throws Exception {
        Activity main = AppDriver.start();
        load(openWallet(main));
        Activity host = AppDriver.next(main, 5000);
        month(host, 0);
        return host;
    }

    public static Activity openWallet(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_account);
        return GuestSteps.tapAndFollow(main, R.id.wallet_layout);
    }

    public static String url(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView_browser)).getLastLoadedUrl();
    }

    /**
     * Does the page engine's part: loads the URL the WebView was given and hands a redirect back to
     * its WebViewClient (returning where it led), or returns the page's status and text.
     */
    public static String load(Activity web) throws Exception {
        WebView view = (WebView) web.findViewById(R.id.webView_browser);
        HttpURLConnection c = (HttpURLConnection) new URL(url(web)).openConnection();
        c.setInstanceFollowRedirects(false);
        int status = c.getResponseCode();
        if (status / 100 == 3) {
            String location = c.getHeaderField("Location");
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, location));
            return location;
        }
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Shows the schedule's month page and waits until its rooms have loaded. */
    public static AdapterView<?> month(Activity host, int page) {
        ViewPager months = (ViewPager) host.findViewById(R.id.viewpager_date);
        AppDriver.waitFor(() -> months.getAdapter() != null, 5000);
        months.setCurrentItem(page);
        AppDriver.waitFor(() -> grid(months, page) != null && day(grid(months, page), lastDay(grid(months, page))).getOriginalType() != 0, 5000);
        return grid(months, page);
    }

    public static AdapterView<?> grid(ViewPager months, int page) {
        Fragment f = ((FragmentPagerAdapter) months.getAdapter()).getItem(page);
        return f.getView() == null ? null : (AdapterView<?>) f.getView().findViewById(R.id.custom_grid);
    }

    public static DateItemBeen day(AdapterView<?> grid, String day) {
        return (DateItemBeen) grid.getItemAtPosition(position(grid, day));
    }

    public static void tapDay(AdapterView<?> grid, String day) {
        GuestSteps.tapRow(grid, position(grid, day));
    }

    public static String title(Activity host) {
        return GuestSteps.text(host, R.id.hotel_name_title);
    }

    /** The edit screen's rows, token name -> total, once all three tokens have their rates. */
    public static Map<String, String> totals(Activity edit) {
        ViewGroup rows = (ViewGroup) edit.findViewById(R.id.currency_list);
        AppDriver.waitFor(() -> rows.getChildCount() == 3, 5000);
        Map<String, String> totals = new LinkedHashMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            totals.put(((TextView) rows.getChildAt(i).findViewById(R.id.cName)).getText().toString(),
                    ((TextView) rows.getChildAt(i).findViewById(R.id.eName)).getText().toString());
        }
        return totals;
    }

    private static String lastDay(AdapterView<?> grid) {
        String last = null;
        for (int i = 0; i < grid.getCount(); i++) {
            String data = ((DateItemBeen) grid.getItemAtPosition(i)).getData();
            last = data.isEmpty() ? last : data;
        }
        return last;
    }

    private static int position(AdapterView<?> grid, String day) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (day.equals(((DateItemBeen) grid.getItemAtPosition(i)).getData())) {
                return i;
            }
        }
        throw new AssertionError("no day " + day);
    }
}
