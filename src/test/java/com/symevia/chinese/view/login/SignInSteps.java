package com.symevia.chinese.view.login;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.symevia.chinese.AppDriver;
import com.symevia.chinese.R;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.view.GuestSteps;

import de.greenrobot.event.EventBus;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.SignInService;
import stubserver.StubServer;

/** Signing in as a person does, from the Account tab, reading codes as a phone would receive them. */
public final class SignInSteps {

    private SignInSteps() {
    }

    /** Waits for a screen to finish; its fragments then leave the EventBus, as Android's destroying them would do. */
    public static void closed(Activity screen) {
        AppDriver.waitFor(screen::isFinishing, 5000);
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (EventBus.getDefault().isRegistered(fragment)) {
                EventBus.getDefault().unregister(fragment);
            }
        }
    }

    public static void type(Activity on, int id, String text) {
        ((EditText) on.findViewById(id)).setText(text);
    }

    public static Activity openAccountRow(Activity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_account);
        return GuestSteps.tapAndFollow(main, id);
    }

    /** Registers a new email account; the server asks no captcha of a device whose last sign-in went well. */
    public static void registerByEmail(Activity main, String email) {
        Activity login = openAccountRow(main, R.id.login_layout);
        type(login, R.id.mail_address, email);
        login.findViewById(R.id.btn_mail_login).performClick();
        AppDriver.waitFor(() -> login.findViewById(R.id.mail_password_layout).getVisibility() == View.VISIBLE, 5000);
        type(login, R.id.mail_password, "secret12");
        login.findViewById(R.id.btn_mail_login).performClick();
        AppDriver.launch(GuestSteps.asked(login));
        closed(login);
    }

    /** Asks for an SMS code (captcha answered) and signs in with it; the number includes the country code shown. */
    public static void signInByPhone(Activity login, String phone) {
        login.findViewById(R.id.bottom_login_methods).performClick();
        type(login, R.id.phone_content, phone);
        login.findViewById(R.id.sms_code_des).performClick();
        answerCaptcha(AppDriver.launch(GuestSteps.asked(login)));
        String number = GuestSteps.text(login, R.id.country_code_txt) + phone;
        AppDriver.waitFor(() -> SignInService.smsCodeSentTo(number) != null, 5000);
        type(login, R.id.sms_code, SignInService.smsCodeSentTo(number));
        login.findViewById(R.id.btn_phone_login).performClick();
        closed(login);
    }

    /** Reads the captcha the dialog shows and answers it. */
    public static void answerCaptcha(Activity dialog) {
        AppDriver.waitFor(() -> dialog.findViewById(R.id.ll_dialog_layout).getVisibility() == View.VISIBLE, 5000);
        type(dialog, R.id.et_input, SignInService.lastCaptcha());
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /** The signed-in user as the server keeps it. */
    public static JsonObject serverUser() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + "/loginservice/user").openConnection();
        connection.setRequestProperty("token", UserManager.getInstance().getUser().getTokenId());
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new com.google.gson.Gson().fromJson(in, JsonObject.class);
        }
    }
}
