/*
 * Presenter for the splash screen: it starts two background services and can fetch one exchange
 * rate before navigation. The constructor links itself to the view through setPresenter and
 * creates the RatesConvertLoader used by rateConvert. Every rate request is added to
 * mSubscriptions so gcResource can cancel them together. After gcResource both mView and
 * mRateConvert are null, and the presenter must not be used again. Results and errors reach the
 * user only through the view's showToastMessage and gotoMainHomePage.
 */
package com.symevia.chinese.view.start;

import android.content.Intent;

import com.valrodor.libary.net.Fault;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.RatesConvertLoader;
import com.symevia.chinese.api.rateConvert.RateRsp;
import com.symevia.chinese.manager.CoinManager;
import com.symevia.chinese.manager.ExchangeRateManager;
import com.symevia.chinese.service.HostConfigService;
import com.symevia.chinese.service.RateConvertService;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SplashPresenter implements SplashContract.PresenterSplash {

    public SplashPresenter(SplashContract.ViewSplash mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
        mRateConvert = new RatesConvertLoader();
    }

    private SplashContract.ViewSplash mView;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private RatesConvertLoader mRateConvert;

    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        // After this mRateConvert is null, so a later rateConvert call would throw a
        // NullPointerException.
        mRateConvert.gcResource();
        mRateConvert = null;
        mView = null;
    }

    @Override
    public void startAppServices() {
        try{
            //start host service
            final Intent hostIntent = new Intent(AppApplication.getAppContext(), HostConfigService.class);
            AppApplication.getAppContext().startService(hostIntent);
            AppApplication.getAppContext().startService(new Intent(AppApplication.getAppContext(), RateConvertService.class));
        }catch(Exception ignored){}
    }

    @Override
    public void rateConvert() {
        // The target code is the upper-cased currency name. For example, "usd" becomes "USD", so
        // the request asks for CNY against USD. A null name throws here before any request is
        // made.
        String currencyNmae = CoinManager.getInstance().getCurrencyName().toUpperCase();
        mSubscriptions.add(mRateConvert.getRatesConvert("CNY",currencyNmae).subscribe(new Action1<RateRsp>() {
            @Override
            public void call(RateRsp rateRsp) {
                // A missing body or missing rate shows app_init_fail and stores no rate.
                if(rateRsp == null  || rateRsp.getRate() == null){
                    mView.showToastMessage(
                            AppApplication.getAppContext()
                                    .getResources().getString(R.string.app_init_fail)
                    );
                    return;
                }
                // The rate is stored first, so it is already in ExchangeRateManager when
                // navigation is requested.
                ExchangeRateManager.getInstance().setExChangeRateCNY_TOKEN(rateRsp.getRate());
                mView.gotoMainHomePage();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // HTTP errors show the server's message or app_init_fail, and any other failure,
                // such as no network, shows app_init_fail. Nothing moves on from the splash.
                if(throwable instanceof HttpException){
                    HttpException httpException = (HttpException)throwable;
                    try {
                        // The error body is read as text. A body of only spaces counts as empty
                        // and gives app_init_fail.
                        String msg =  httpException.response().errorBody().string();
                        if(msg != null && msg.trim().length() >= 1){
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(msg,Fault.class);
                            // Only a Fault flagged isShow with a non-blank message shows that
                            // message. A hidden fault or a blank message falls back to
                            // app_init_fail.
                            if(null != fault && fault.isShow()) {
                                String message = fault.getMessage();
                                if (message != null && message.trim().length() >= 1)
                                    mView.showToastMessage(message);
                                else
                                    mView.showToastMessage(AppApplication.getAppContext()
                                            .getResources().getString(R.string.app_init_fail));
                            } else{
                                mView.showToastMessage(
                                        AppApplication.getAppContext()
                                                .getResources().getString(R.string.app_init_fail)
                                );
                            }
                        }else {
                            mView.showToastMessage(
                                    AppApplication.getAppContext()
                                            .getResources().getString(R.string.app_init_fail)
                            );
                        }

                    } catch (IOException | JsonParseException e1) {
                        // If reading or parsing the body fails, the stack trace is printed and no
                        // toast is shown.
                        e1.printStackTrace();
                    }
                } else {
                    mView.showToastMessage(
                            AppApplication.getAppContext()
                                    .getResources().getString(R.string.app_init_fail)
                    );
                }

            }
        }));
    }
}
