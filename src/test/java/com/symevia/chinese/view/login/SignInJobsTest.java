/*
 * Robolectric tests of signing in, run against the stub server's SignInService. The tests cover
 * email registration and a later sign-in past a wrong password and a wrong captcha, an SMS sign-in
 * with a country code picked from the server's list, and the SMS branches on the captcha check and
 * on the code's status. Captcha answers and SMS codes are read back from SignInService the way a
 * person would read them on a phone. signedOut runs before each test and clears earlier screens
 * and the stored user.
 */
package com.symevia.chinese.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.view.GuestSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.SignInService;

import static com.symevia.chinese.view.login.SignInSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Signing in by email or SMS code, and the country calling code. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Before
    public void signedOut() throws Exception {
        GuestSteps.forgetEarlierScreens();
        // Clears the stored user so that each test starts signed out.
        UserManager.getInstance().cleanUser();
    }

    @Test
    public void emailRegistersThenSignsInAgainPastAWrongPasswordAndCaptcha() {
        Activity main = AppDriver.start();
        // nanoTime makes the address new on each run, so the first submit reaches the registration
        // branch.
        String email = "j18." + System.nanoTime() + "@example.com";
        Activity login = SignInSteps.openAccountRow(main, R.id.login_layout);
        type(login, R.id.mail_address, "li.lei@example");
        login.findViewById(R.id.btn_mail_login).performClick();
        // A malformed address is refused with the format toast before any request is sent.
        assertEquals(login.getString(R.string.mail_format_fail), ShadowToast.getTextOfLatestToast());
        type(login, R.id.mail_address, email);
        login.findViewById(R.id.btn_mail_login).performClick();
        // The server does not know the address, so the button turns to Register.
        GuestSteps.waitForText(login, R.id.btn_mail_login, login.getString(R.string.register));
        type(login, R.id.mail_password, "secret12");
        login.findViewById(R.id.btn_mail_login).performClick();
        // Launches the screen that the register click started.
        AppDriver.launch(GuestSteps.asked(login));
        SignInSteps.closed(login);
        // The name shown on the Account tab is the part of the address before '@'.
        String name = email.substring(0, email.indexOf('@'));
        GuestSteps.waitForText(main, R.id.login_register, name);
        AppDriver.waitFor(() -> main.findViewById(R.id.no_login_layout).getVisibility() != View.VISIBLE, 5000);

        Activity center = GuestSteps.tapAndFollow(main, R.id.login_layout);
        // Signs out from the account centre, which sends the Account tab back to its
        // login_register text.
        center.findViewById(R.id.login_out_layout).performClick();
        SignInSteps.closed(center);
        GuestSteps.waitForText(main, R.id.login_register, main.getString(R.string.login_register));

        Activity again = GuestSteps.tapAndFollow(main, R.id.login_layout);
        type(again, R.id.mail_address, email);
        again.findViewById(R.id.btn_mail_login).performClick();
        // The address is known now, so the button reads Login instead of Register.
        GuestSteps.waitForText(again, R.id.btn_mail_login, again.getString(R.string.login));
        type(again, R.id.mail_password, "secret13");
        again.findViewById(R.id.btn_mail_login).performClick();
        // The first launch is the screen the wrong-password submit started. The second is the
        // captcha screen, and the toast shows the wrong-password message.
        AppDriver.launch(GuestSteps.asked(again));
        Activity captcha = AppDriver.launch(GuestSteps.asked(again));
        assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());
        AppDriver.waitFor(() -> captcha.findViewById(R.id.ll_dialog_layout).getVisibility() == View.VISIBLE, 5000);
        // "1111" is answered as a wrong captcha. The server answers with the captcha error and a
        // fresh captcha screen.
        type(captcha, R.id.et_input, "1111");
        captcha.findViewById(R.id.tv_ok).performClick();
        Activity captcha2 = AppDriver.launch(GuestSteps.asked(again));
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        // Sets the right password before answering the new captcha correctly, so that the sign-in
        // goes through.
        type(again, R.id.mail_password, "secret12");
        SignInSteps.answerCaptcha(captcha2);
        SignInSteps.closed(again);
        GuestSteps.waitForText(main, R.id.login_register, name);
        // A sign-in screen turned, as by a rotation, still holds one form.
        assertEquals(1, AppDriver.screens(AppDriver.recreated(again.getIntent())));
    }

    @Test
    public void smsCodeSignsInWithTheCountryCodeChosenFromTheServersList() throws Exception {
        Activity main = AppDriver.start();
        Activity login = SignInSteps.openAccountRow(main, R.id.login_layout);
        // Switches the form to phone sign-in for the country picker.
        login.findViewById(R.id.bottom_login_methods).performClick();
        Activity countries = GuestSteps.tapAndFollow(login, R.id.country_code);
        AdapterView<?> list = (AdapterView<?>) countries.findViewById(R.id.list_view);
        // Waits for at least six rows so that row 5 exists. That row holds the +44 entry.
        AppDriver.waitFor(() -> list.getCount() > 5, 5000);
        GuestSteps.tapRow(list, 5);
        assertEquals("+44", GuestSteps.text(login, R.id.country_code_txt));
        // Clicked again because signInByPhone clicks this switch once itself.
        login.findViewById(R.id.bottom_login_methods).performClick();

        SignInSteps.signInByPhone(login, "7700900123");
        assertEquals(login.getString(R.string.sms_code_success), ShadowToast.getTextOfLatestToast());
        GuestSteps.waitForText(main, R.id.login_register, "user0123");
        // The server stores the number with the chosen country code in front.
        assertEquals("+447700900123", SignInSteps.serverUser().get("mobileNum").getAsString());
    }

    @Test
    public void smsBranchesOnTheCaptchaCheckAndTheCodesStatus() {
        Activity main = AppDriver.start();
        Activity login = SignInSteps.openAccountRow(main, R.id.login_layout);
        login.findViewById(R.id.bottom_login_methods).performClick();
        type(login, R.id.phone_content, "13800138000");
        // Asking for a code first opens a captcha dialog.
        login.findViewById(R.id.sms_code_des).performClick();
        Activity dialog = AppDriver.launch(GuestSteps.asked(login));
        AppDriver.waitFor(() -> dialog.findViewById(R.id.ll_dialog_layout).getVisibility() == View.VISIBLE, 5000);
        // Keeps the captcha that was shown before the wrong answer. A wrong answer makes the
        // server issue a new one, and that is awaited before the toast is checked.
        String first = SignInService.lastCaptcha();
        type(dialog, R.id.et_input, "1111");
        dialog.findViewById(R.id.tv_ok).performClick();
        AppDriver.waitFor(() -> !first.equals(SignInService.lastCaptcha()), 5000);
        AppDriver.waitFor(() -> login.getString(R.string.code_error).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After a wrong captcha the dialog stays open for another try.
        assertFalse(dialog.isFinishing());
        SignInSteps.answerCaptcha(dialog);
        AppDriver.waitFor(dialog::isFinishing, 5000);
        // After the right answer the code button is disabled and counts down, its text ending in
        // the seconds label.
        AppDriver.waitFor(() -> !login.findViewById(R.id.sms_code_des).isEnabled(), 5000);
        assertTrue(GuestSteps.text(login, R.id.sms_code_des).endsWith(login.getString(R.string.second_title)));

        int code = Integer.parseInt(SignInService.smsCodeSentTo("+8613800138000"));
        // Sends a code one above the real one, wrapped to six digits, so it always differs: 123456
        // becomes 123457, and 999999 becomes 000000.
        type(login, R.id.sms_code, String.format("%06d", (code + 1) % 1000000));
        login.findViewById(R.id.btn_phone_login).performClick();
        AppDriver.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A wrong SMS code leaves the login screen open.
        assertFalse(login.isFinishing());
    }
}
