/*
 * Drives the login screen: each request method shows the view's progress dialog, starts a call on
 * the loader, and routes either the parsed answer or an error toast back to the view.
 * Subscriptions collect in one shared CompositeSubscription, so gcResource can cancel them all
 * before it drops the view and loader. The three request methods share one error path, which turns
 * an HTTP error body into a Fault and picks the toast text from it.
 */
package com.symevia.chinese.view.login;

import com.valrodor.libary.net.Fault;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.LoginLoader;
import com.symevia.chinese.api.login.EmailExistsBeen;
import com.symevia.chinese.api.login.LoginReq;
import com.symevia.chinese.api.login.LoginRsp;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * @Decription : 登录界面的. P
 */
public class LoginPresenter implements LoginContract.PresenterLogin {

    /**
     * Set once in the constructor and nulled by gcResource; callbacks reach it only while their
     * subscription lives, which gcResource ends before nulling it.
     */
    private LoginContract.ViewLogin mView;
    /**
     * Holds every request subscription; once gcResource unsubscribes it, RxJava unsubscribes
     * anything added later at once, so the presenter is not reused after that.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private LoginLoader mLoadService;

    /**
     * Binds both ways: mLoadService is still null while the view's setPresenter runs, so a request
     * started from inside that call would have no loader.
     */
    public LoginPresenter(LoginContract.ViewLogin view) {
        mView = view;
        mView.setPresenter(this);
        mLoadService = new LoginLoader();
    }


    /**
     * Order matters: unsubscribing first stops pending callbacks before mView is nulled, then the
     * loader releases its own resources. Every request method needs both the view and the loader,
     * so this is the presenter's last call.
     */
    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        mView = null;
        mLoadService.gcResource();
        mLoadService = null;
    }

    /**
     * Null or blank input, e.g. "   " which trims to length 0, returns before any dialog or
     * request, so the view gets no callback at all. Otherwise the progress dialog shows and the
     * loader's result goes to resultCheckMail.
     */
    @Override
    public void checkEmailExit(String email) {
        if(email == null|| email.trim().length() < 1){
            return;
        }
        mView.notifyShowProgressDialog();
        mSubscriptions.add(mLoadService.checkMailExit(email).subscribe(new Action1<EmailExistsBeen>() {
            @Override
            public void call(EmailExistsBeen result) {
                // Hidden before the result is handed over, so the view's handler sees the dialog
                // already gone.
                mView.notifyHideProgressDialog();
                mView.resultCheckMail(result);
            }
        }, new Action1<Throwable>() {
            // Only an HttpException yields a toast; any other throwable, such as a failure before
            // any HTTP response arrives, just hides the dialog. The dialog is hidden last on every
            // path, since the catch below does not rethrow.
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof HttpException) {
                    HttpException httpException = (HttpException)throwable;
                    try {
                        // string() reads and consumes the error body, so it can be read only once
                        // here.
                        String errorStr = httpException.response().errorBody().string();
                        if(errorStr != null && errorStr.trim().length() >= 1) {
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(errorStr,Fault.class);
                            // Toast choice: a Fault with isShow true and a non-blank message shows
                            // that message, while isShow false, a blank message or an empty body
                            // shows the loading_fail string. E.g. a body parsed to isShow true
                            // with message "bad" toasts "bad".
                            if(null != fault && fault.isShow()) {
                                String errorStrTmp = fault.getMessage();
                                if(errorStrTmp != null && errorStrTmp.trim().length() >= 1){
                                    mView.showToastMessage(errorStrTmp);
                                }else {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }else {
                            mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                        }
                    } catch (IOException | JsonParseException e) {
                        // A body that cannot be read, or is not valid JSON for Fault, is only
                        // logged; no toast appears, but the dialog still closes below.
                        e.printStackTrace();
                    }
                }
                mView.notifyHideProgressDialog();
            }
        }));
    }

    /**
     * Same flow and error handling as checkEmailExit but without an input check: req goes to the
     * loader unchanged and a success goes to loginSmsResponse.
     */
    @Override
    public void loginSms(LoginReq req) {
        mView.notifyShowProgressDialog();
        mSubscriptions.add(mLoadService.smsLogin(req).subscribe(new Action1<LoginRsp>() {
            @Override
            public void call(LoginRsp result) {
                mView.notifyHideProgressDialog();
                mView.loginSmsResponse(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof HttpException) {
                    HttpException httpException = (HttpException)throwable;
                    try {
                        String errorStr = httpException.response().errorBody().string();
                        if(errorStr != null && errorStr.trim().length() >= 1) {
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(errorStr,Fault.class);
                            if(null != fault && fault.isShow()) {
                                String errorStrTmp = fault.getMessage();
                                if(errorStrTmp != null && errorStrTmp.trim().length() >= 1){
                                    mView.showToastMessage(errorStrTmp);
                                }else {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }else {
                            mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                mView.notifyHideProgressDialog();
            }
        }));
    }

    /**
     * Mirrors loginSms except for the loader's emailLogin call and the loginEmailResponse
     * callback; keep the three error handlers in step when changing toast rules.
     */
    @Override
    public void loginEmail(LoginReq req) {
        mView.notifyShowProgressDialog();
        mSubscriptions.add(mLoadService.emailLogin(req).subscribe(new Action1<LoginRsp>() {
            @Override
            public void call(LoginRsp result) {
                mView.notifyHideProgressDialog();
                mView.loginEmailResponse(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof HttpException) {
                    HttpException httpException = (HttpException)throwable;
                    try {
                        String errorStr = httpException.response().errorBody().string();
                        if(errorStr != null && errorStr.trim().length() >= 1) {
                            Gson gson = new Gson();
                            Fault fault = gson.fromJson(errorStr,Fault.class);
                            if(null != fault && fault.isShow()) {
                                String errorStrTmp = fault.getMessage();
                                if(errorStrTmp != null && errorStrTmp.trim().length() >= 1){
                                    mView.showToastMessage(errorStrTmp);
                                }else {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }else {
                            mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
                mView.notifyHideProgressDialog();
            }
        }));
    }


}
