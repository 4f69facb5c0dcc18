/*
 * Sets up process-wide state at app start: a static application context, the saved locale, the
 * network base URL, and one NetHeader carrying locale, currency, device, version, channel and
 * login details, handed to NetManager. getAppContext returns null until onCreate runs, so
 * ContractLoader's constructor, which reads it, must not run before then.
 */
package com.symevia.chinese;

import android.app.Application;
import android.content.Context;

import com.valrodor.libary.net.HttpConfig;
import com.valrodor.libary.net.NetHeader;
import com.valrodor.libary.net.NetManager;
import com.symevia.chinese.common.AppUtils;
import com.symevia.chinese.manager.CoinManager;
import com.symevia.chinese.manager.LanguageManager;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.manager.mode.User;

public class AppApplication extends Application {

    private static Context mAppContext;

    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        LanguageManager.getInstance().applyLocale(this);
        // Must be set before the first loader builds the RetrofitManager singleton.
        HttpConfig.DEFULT_BASE_URL = getString(R.string.base_url);
        NetManager.getInstance().setAppContext(mAppContext);

        NetHeader header = new NetHeader();
        header.setLanguage(LanguageManager.getInstance().getLanguage());
        header.setCurrency(CoinManager.getInstance().getCurrencyName());
        header.setDeviceId(AppUtils.getIMEI());
        header.setOsVersion(AppUtils.getOsVersion());
        header.setDeviceType(AppUtils.getModel());
        header.setChannelid(AppUtils.getChannelName());
        header.setAppVersion(AppUtils.getApplicationVersion());
        // When getUser returns null, the header still goes out, with a null token, instead of
        // failing.
        User user = UserManager.getInstance().getUser();
        header.setToken(user == null ? null : user.getTokenId());
        NetManager.getInstance().addNetHeader(header);
    }
}
