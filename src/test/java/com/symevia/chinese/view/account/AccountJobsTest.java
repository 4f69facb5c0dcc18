/*
 * Exercises the Account tab and the screens behind it by means of AppDriver, GuestSteps and
 * SignInSteps: the signed-out tab, profile edits, the avatar upload, phone binding, language
 * switching, the display currency and the banner's web page. Before each test, EventBus
 * subscribers left by earlier tests are unregistered and the stored user is cleared, so every test
 * starts signed out. Several checks read the user back through SignInSteps.serverUser, which
 * confirms what the server saved and not only what the screen shows. Private helpers wrap repeated
 * walks such as editing a profile row, switching the language or reading the price filter.
 */
package com.symevia.chinese.view.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.ExchangeRateManager;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.view.GuestSteps;
import com.symevia.chinese.view.login.SignInSteps;
import com.symevia.chinese.widget.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import static com.symevia.chinese.view.login.SignInSteps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Account tab, the profile, the language, the display currency and web pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void signedOut() throws Exception {
        GuestSteps.forgetEarlierScreens();
        // Clearing the user here makes each test begin signed out, whatever an earlier test signed
        // in.
        UserManager.getInstance().cleanUser();
    }

    @Test
    public void accountTabShowsTheSignInPromptTheVersionAndAboutUs() {
        Activity main = AppDriver.start();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_account);
        assertEquals(main.getString(R.string.login_register), GuestSteps.text(main, R.id.login_register));
        assertEquals(AppUtils.getApplicationVersion(), GuestSteps.text(main, R.id.version_content));
        // The version must also be non-empty; otherwise an empty version on both sides would pass
        // the equality check.
        assertFalse(GuestSteps.text(main, R.id.version_content).isEmpty());
        main.findViewById(R.id.about_us_layout).performClick();
        // About us asks the system to view a URL with ACTION_VIEW rather than opening a screen of
        // the app.
        Intent about = GuestSteps.asked(main);
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("http://blog.example", about.getDataString());
    }

    @Test
    public void profileIsEditedAvatarUploadedThroughQiniuAndSignOutResetsTheTabs() throws Exception {
        Activity main = AppDriver.start();
        SignInSteps.signInByPhone(SignInSteps.openAccountRow(main, R.id.login_layout), "13900139000");
        // Once signed in, the same login row opens the profile screen instead of the sign-in
        // screen.
        Activity center = GuestSteps.tapAndFollow(main, R.id.login_layout);
        edit(center, R.id.nickname_layout, "Li Lei");
        edit(center, R.id.biography_layout, "Tea and trains");
        // The nanoTime suffix gives the address a different value on each run.
        edit(center, R.id.mail_layout, "li.lei." + System.nanoTime() + "@example.com");
        assertEquals("Li Lei", GuestSteps.text(center, R.id.txt_nickname));
        // All three edits are read back from the server's copy of the user; the email is compared
        // with what the profile screen shows.
        JsonObject saved = SignInSteps.serverUser();
        assertEquals("Li Lei", saved.get("nickName").getAsString());
        assertEquals("Tea and trains", saved.get("biography").getAsString());
        assertEquals(GuestSteps.text(center, R.id.mail_name), saved.get("email").getAsString());

        File photo = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        center.findViewById(R.id.avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_bt).performClick();
        ShadowActivity screen = shadowOf(center);
        // The album button asks for ACTION_PICK for a result; answering it with the PNG's file URI
        // must lead to a crop request for that same URI.
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(photo), crop.getData());
        // The crop result hands the bitmap back in the "data" extra; the upload then runs in the
        // background, so the success toast is awaited for up to 10 seconds.
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(photo.getPath())));
        AppDriver.waitFor(() -> center.getString(R.string.login_avatar_upload_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The avatar URL saved on the server must match the local user, and the first four bytes
        // of its download must be the PNG signature.
        String url = SignInSteps.serverUser().get("avatarUrl").getAsString();
        assertEquals(url, UserManager.getInstance().getUser().getAvatarUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, new byte[]{(byte) in.read(), (byte) in.read(), (byte) in.read(), (byte) in.read()});
        }

        // Signing out closes the profile screen and puts the signed-out prompt and layout back on
        // the Account tab.
        center.findViewById(R.id.login_out_layout).performClick();
        SignInSteps.closed(center);
        assertEquals(main.getString(R.string.login_register), GuestSteps.text(main, R.id.login_register));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_login_layout).getVisibility());
    }

    @Test
    public void avatarTakenWithTheCameraIsCroppedFromItsFile() throws Exception {
        Activity main = AppDriver.start();
        SignInSteps.registerByEmail(main, "cam." + System.nanoTime() + "@example.com");
        Activity center = GuestSteps.tapAndFollow(main, R.id.login_layout);
        center.findViewById(R.id.avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tack_bt).performClick();
        ShadowActivity screen = shadowOf(center);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs, so the test writes a PNG to the output URI the app asked for, and the
        // camera result carries no data intent at all.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(shot.getPath()));
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(shot, crop.getData());
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(shot.getPath())));
        AppDriver.waitFor(() -> center.getString(R.string.login_avatar_upload_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(UserManager.getInstance().getUser().getAvatarUrl(), SignInSteps.serverUser().get("avatarUrl").getAsString());
    }

    @Test
    public void aTurnedProfileKeepsTheCamerasFileAndACropWithoutAPictureUploadsNothing() throws Exception {
        Activity main = AppDriver.start();
        SignInSteps.registerByEmail(main, "turn." + System.nanoTime() + "@example.com");
        main.findViewById(R.id.login_layout).performClick();
        // Built through a controller so that the profile screen can be recreated as on a rotation.
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class, GuestSteps.asked(main)).setup();
        controller.get().findViewById(R.id.avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tack_bt).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(shot.getPath()));
        // The camera result arrives at the new instance under the original request code; the crop
        // still naming the same file shows that the output URI outlived the recreation.
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(shot, crop.intent.getData());
        // A crop result without a "data" bitmap must not show the upload's progress dialog.
        shadowOf(controller.get()).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void phoneIsBoundWithACodeSentToTheChosenCountryCode() throws Exception {
        Activity main = AppDriver.start();
        SignInSteps.registerByEmail(main, "bind." + System.nanoTime() + "@example.com");
        Activity center = GuestSteps.tapAndFollow(main, R.id.login_layout);
        Activity bind = GuestSteps.tapAndFollow(center, R.id.phone_layout);
        Activity countries = GuestSteps.tapAndFollow(bind, R.id.country_code_layout);
        AdapterView<?> list = (AdapterView<?>) countries.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> list.getCount() > 1, 5000);
        GuestSteps.tapRow(list, 1);
        // Row 1 of the country list is the one whose code is +852.
        assertEquals("+852", GuestSteps.text(bind, R.id.country_code));
        // Gives an 8-digit number between 50000000 and 89999999; for example, a nanoTime of
        // 1000000123 leaves 123, giving 50000123.
        String phone = String.valueOf(50000000 + System.nanoTime() % 40000000);
        type(bind, R.id.edt_mobile, phone);
        bind.findViewById(R.id.btn_getcode).performClick();
        // The code button first opens a captcha screen, which is answered before the SMS is sent;
        // the disabled button and the toast then show that it went out.
        SignInSteps.answerCaptcha(AppDriver.launch(GuestSteps.asked(bind)));
        AppDriver.waitFor(() -> !bind.findViewById(R.id.btn_getcode).isEnabled(), 5000);
        assertEquals(bind.getString(R.string.sms_code_success), ShadowToast.getTextOfLatestToast());
        // The code is fetched from the stub server by the full number, including the +852 prefix.
        type(bind, R.id.edt_code, stubserver.SignInService.smsCodeSentTo("+852" + phone));
        bind.findViewById(R.id.btn_buding).performClick();
        SignInSteps.closed(bind);
        assertEquals("+852" + phone, GuestSteps.text(center, R.id.txt_phone));
        assertEquals("+852" + phone, SignInSteps.serverUser().get("mobileNum").getAsString());
    }

    @Test
    public void languageIsStoredSentAndTheAppRestartsAtItsStart() {
        Activity main = AppDriver.start();
        assertShownIn(main, "搜索", "MM月dd日,EEE", Locale.CHINESE, "(1 晚)", "中文");
        // Row 0 (the language in use) is refused, then row 1 switches to English, and the app
        // comes back in it.
        Activity restarted = switchLanguage(main, 0, 1);
        assertEquals("en", LanguageManager.getInstance().getLanguage());
        assertShownIn(restarted, "Search", "EEE,MMM dd", Locale.ENGLISH, "(1 night(s))", "English");
        Activity back = switchLanguage(restarted, 1, 0);
        assertShownIn(back, "搜索", "MM月dd日,EEE", Locale.CHINESE, "(1 晚)", "中文");
        // Ends in English so that a server error message can be checked in that language.
        assertEnglishFromTheServer(switchLanguage(back, 0, 1));
    }

    /** The Home button's label, the default stay's dates (a week from today) and the Account tab's language row. */
    private static void assertShownIn(Activity main, String search, String datePattern, Locale locale, String nights, String language) {
        assertEquals(search, GuestSteps.text(main, R.id.search_btn));
        // The date pattern and locale vary with the language, and the dates are 7 and 8 days from
        // today.
        SimpleDateFormat day = new SimpleDateFormat(datePattern, locale);
        assertEquals(day.format(new Date(GuestSteps.day(7))) + " - " + day.format(new Date(GuestSteps.day(8))) + nights,
                GuestSteps.text(main, R.id.date_content));
        assertEquals(language, GuestSteps.text(main, R.id.language_content));
    }

    @Test
    public void currencyPickFetchesItsRatesAndChangesThePricesShown() {
        Activity main = AppDriver.start();
        assertTrue(priceFilterText(main).matches("[0-9.]+ CNY - .*"));
        pickDollars(main);
        // BigDecimal equality also compares scale, so the rate must come back with exactly these
        // twelve decimals.
        assertEquals(new BigDecimal("0.140845070423"), ExchangeRateManager.getInstance().getExchangeRateCNY_TOKEN());
        // After the switch the low price is shown in USD with six decimals, which shows the prices
        // are converted and not only relabelled.
        assertTrue(priceFilterText(main).matches("[0-9]+\\.[0-9]{6} USD - .*"));
    }

    @Test
    public void languageAndCurrencyAreKeptAcrossRestarts() throws Exception {
        Activity main = AppDriver.start();
        pickDollars(main);
        Activity restarted = switchLanguage(main, 0, 1);
        assertTrue(priceFilterText(restarted).contains(" USD - "));

        GuestSteps.forgetEarlierScreens();
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        Activity cold = AppDriver.start();
        assertTrue(priceFilterText(cold).contains(" USD - "));
        assertEnglishFromTheServer(cold);
    }

    @Test
    public void webPageOpensWithItsUrlAndTitleBar() {
        Activity main = AppDriver.start();
        AppDriver.waitFor(() -> !GuestSteps.text(main, R.id.banner_title).isEmpty(), 5000);
        // The banner title is awaited first, so that the pager's pages exist before one is
        // clicked.
        assertTrue(clickFirstPage((ViewGroup) main.findViewById(R.id.roll_view_pager)));
        Activity web = AppDriver.launch(GuestSteps.asked(main));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView_browser)).getLastLoadedUrl().startsWith("https://www.example/"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.title_layout).getVisibility());
    }

    /**
     * Depth-first search: a child that has click listeners is clicked; otherwise its own children
     * are searched, and the search stops at the first click that reports a handled click.
     */
    private static boolean clickFirstPage(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child.hasOnClickListeners() && child.performClick()
                    || child instanceof ViewGroup && clickFirstPage((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the editor of one profile row, saves the typed value, and waits until the editor has
     * closed before returning.
     */
    private static void edit(Activity center, int row, String value) {
        Activity editor = GuestSteps.tapAndFollow(center, row);
        type(editor, R.id.edt_content, value);
        editor.findViewById(R.id.save).performClick();
        SignInSteps.closed(editor);
    }

    private static File photo(File file) throws Exception {
        // The parent directories are created because the camera's output path may point into a
        // folder that does not exist yet.
        file.getParentFile().mkdirs();
        // Writes an all-black 32 by 32 PNG, which is enough for the app to decode and crop.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static void pickDollars(Activity main) {
        Activity coins = SignInSteps.openAccountRow(main, R.id.coin_layout);
        AdapterView<?> list = (AdapterView<?>) coins.findViewById(R.id.coin_list);
        AppDriver.waitFor(() -> list.getCount() > 1, 5000);
        // Row 1 of the currency list is the one the tests then see shown as USD.
        GuestSteps.tapRow(list, 1);
        SignInSteps.closed(coins);
    }

    /** Tries the language in use (row 0 简体中文, row 1 English), which is refused, then picks the other; the app restarts at its launcher. */
    private static Activity switchLanguage(Activity main, int inUse, int picked) {
        Activity languages = SignInSteps.openAccountRow(main, R.id.language_layout);
        AdapterView<?> list = (AdapterView<?>) languages.findViewById(R.id.list_language);
        // Waits for exactly two rows, matching the two languages the row indices assume.
        AppDriver.waitFor(() -> list.getCount() == 2, 5000);
        GuestSteps.tapRow(list, inUse);
        assertEquals(languages.getString(R.string.select_language_error), ShadowToast.getTextOfLatestToast());
        assertFalse(languages.isFinishing());
        GuestSteps.tapRow(list, picked);
        SignInSteps.closed(languages);
        SignInSteps.closed(main);
        // The restart is followed through two started activities, and the second is returned as
        // the new main screen.
        return AppDriver.next(AppDriver.next(main, 5000), 5000);
    }

    /** A wrong SMS code is refused in the language the requests name. */
    private static void assertEnglishFromTheServer(Activity main) {
        Activity login = SignInSteps.openAccountRow(main, R.id.login_layout);
        // Switches the login screen to phone sign-in, then submits a code that must be refused.
        login.findViewById(R.id.bottom_login_methods).performClick();
        type(login, R.id.phone_content, "13700137000");
        type(login, R.id.sms_code, "000000");
        login.findViewById(R.id.btn_phone_login).performClick();
        AppDriver.waitFor(() -> "Wrong SMS code".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The price range of the Home filter, its low end dragged to the middle. */
    private static String priceFilterText(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        Activity filter = GuestSteps.tapAndFollow(main, R.id.stars_price_content);
        ViewGroup seek = (ViewGroup) filter.findViewById(R.id.seek_layout);
        // The range bar is the seek layout's last child.
        RangeSeekBar<?> bar = (RangeSeekBar<?>) seek.getChildAt(seek.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // Pressing at x 0 and releasing at half the width drags the low thumb to the middle, so
        // the text shows a converted price above zero.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10, 0));
        String text = GuestSteps.text(filter, R.id.price_range_seek);
        // The filter is finished and awaited until closed, so that a later reading opens a fresh
        // filter screen.
        filter.finish();
        SignInSteps.closed(filter);
        return text;
    }
}
