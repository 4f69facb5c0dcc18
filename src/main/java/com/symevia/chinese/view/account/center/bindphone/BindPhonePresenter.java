/*
 * Sends a phone-binding request built from the prefixed number and the SMS code, and reports back
 * to the phone view. It shows the progress dialog at start and calls bindPhoneOk(phone) on
 * success. On an HTTP error it shows a toast taken from the JSON error body when the server allows
 * display, and the generic bind_phone_error text otherwise. The constructor registers itself with
 * the view, and gcResource clears both the view and the loader, so no call may follow it.
 */
package com.symevia.chinese.view.account.center.bindphone;

import com.valrodor.libary.net.Fault;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.PersonCenterLoader;
import com.symevia.chinese.api.account.BindReq;
import com.symevia.chinese.view.account.AccountContract;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

public class BindPhonePresenter implements AccountContract.PresenterBindPhone {
    private AccountContract.ViewBindPhone mView;
    private PersonCenterLoader mBindLoader;

    public BindPhonePresenter(AccountContract.ViewBindPhone view) {
        mView = view;
        mView.setPresenter(this);
        mBindLoader = new PersonCenterLoader();
    }

    @Override
    public void gcResource() {
        mView = null;
        mBindLoader.gcResource();
        mBindLoader =null;
    }

    @Override
    public void bindPhone(final String phone, String smsCode) {
        BindReq req = new BindReq();
        req.setMobileNum(phone);
        req.setSmsVerifyCode(smsCode);
        // Shown only after the request object is built; each path of the subscriber hides it
        // again.
        mView.notifyShowProgressDialog();
        mBindLoader
                .bindPhone(req)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mView.notifyHideProgressDialog();
                        mView.bindPhoneOk(phone);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error other than HttpException gets no toast; it only hides the
                        // dialog.
                        if(throwable  instanceof HttpException){
                            HttpException bodyException = (HttpException)throwable;
                            try {
                                // The error body is read once. A read IOException, or a
                                // JsonParseException from non-JSON text, is caught and printed,
                                // and no toast is shown.
                                String string = bodyException.response().errorBody().string();
                                if(string==null||string.trim().length()<1){
                                    //加载失败
                                    mView.showToastMessage((AppApplication.getAppContext().getResources().getString(R.string.bind_phone_error)));
                                }else{
                                    Gson gson = new Gson();
                                    Fault fault = gson.fromJson(string, Fault.class);
                                    // Server text is shown only when the body parses to a Fault
                                    // with isShow() true and a non-blank message; an empty body,
                                    // isShow() false or a blank message each give the
                                    // bind_phone_error text.
                                    if(null != fault && fault.isShow()){
                                        String message = fault.getMessage();
                                        if(message==null||message.trim().length()<1){
                                            //加载失败
                                            mView.showToastMessage((AppApplication.getAppContext().getResources().getString(R.string.bind_phone_error)));
                                        }else{
                                            mView.showToastMessage(message);
                                        }
                                    }else{
                                        //加载失败
                                        mView.showToastMessage((AppApplication.getAppContext().getResources().getString(R.string.bind_phone_error)));
                                    }
                                }
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached after every branch, including the caught exceptions, so the
                        // dialog closes after each failure that reaches this callback.
                        mView.notifyHideProgressDialog();
                    }
                });
    }
}
