/*
 * Keeps the app's exchange rates current by polling the server. Each start command first asks for
 * the polling interval, then starts the one polling thread if none is running. Each cycle fetches
 * the CNY to USD rate and, unless the chosen currency is CNY, the CNY to token-currency rate, and
 * hands both to ExchangeRateManager. Between cycles the thread sleeps for the interval and ends
 * when onDestroy interrupts it.
 */
package com.symevia.chinese.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.symevia.chinese.api.RatesConvertLoader;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.api.rateConvert.RateRsp;
import com.symevia.chinese.manager.CoinManager;
import com.symevia.chinese.manager.ExchangeRateManager;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 汇率转换服务，每隔一定时长从服务器端读取数据，更新汇率
 */

public class RateConvertService extends Service {
    private RatesConvertLoader mRateConvert;
    /**
     * Interval in milliseconds, because it goes straight to Thread.sleep. It defaults to 60000,
     * which is one minute, until the server sends a value.
     */
    private int mExchangeRateTime = 1000 * 60;
    private exchageRate mPolling;
    @Override
    public void onCreate() {
        super.onCreate();
        mRateConvert = new RatesConvertLoader();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start command, even when the thread already exists, so a later start
        // can change the interval of the running loop.
        getExchangeRateTime();
        // One polling thread serves every start command.
        if (mPolling == null) {
            mPolling = new exchageRate();
            mPolling.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mPolling != null) {
            mPolling.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Scans the metadata items in order and takes the first "exchangeRate" value that is not
     * blank, parsed as milliseconds. For example, "30000" gives a 30-second cycle. If the list is
     * empty or null, or every value is blank, the current interval is kept.
     */
    private void getExchangeRateTime() {
        mRateConvert.getRefreshRateTime().subscribe(new Action1<MetaDataBeen>() {
            @Override
            public void call(MetaDataBeen metaDataBeen) {
                List<HashMap<String , Object>> data = metaDataBeen.getItems();
                if(data == null || data.size() < 1) return;

                for(int i = 0;i<data.size();i++) {
                    String interval = (String)data.get(i).get("exchangeRate");
                    if(interval != null && interval.trim().length() >0) {
                        mExchangeRateTime = Integer.parseInt(interval);
                        break;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Polling thread; the service starts one and interrupts it when it is destroyed.
     */
    class exchageRate extends Thread {
        @Override
        public void run() {
            // The loop has no exit of its own. Only the interrupt caught around the sleep ends it.
            while (true) {
                mRateConvert.getRatesConvert("CNY", "USD").subscribe(new Action1<RateRsp>() {
                    @Override
                    public void call(RateRsp data) {
                        if(data == null ||data.getRate() == null) return;
                        ExchangeRateManager.getInstance().setExChangeRateCNY_USD(data.getRate());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

                // The upper-cased currency name is used as the target code. Because the check
                // ignores case, a currency of "cny" or "CNY" skips the fetch rather than asking
                // for a CNY to CNY rate.
                String tokenUnit = CoinManager.getInstance().getCurrencyName().toUpperCase();
                if (!"cny".equalsIgnoreCase(tokenUnit)) {
                    mRateConvert.getRatesConvert("CNY", tokenUnit).subscribe(new Action1<RateRsp>() {
                        @Override
                        public void call(RateRsp data) {
                            if(data == null ||data.getRate() == null) return;
                            ExchangeRateManager.getInstance().setExChangeRateCNY_TOKEN(data.getRate());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
                }

                // An interrupt means the service is gone, and the polling ends.
                try {
                    // mExchangeRateTime is read fresh on every cycle, so a new value from
                    // getExchangeRateTime applies from the next sleep on.
                    Thread.sleep(mExchangeRateTime);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

}
