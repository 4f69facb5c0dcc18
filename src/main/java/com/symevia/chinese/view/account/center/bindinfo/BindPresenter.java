/*
 * Sends a profile update through PersonCenterLoader and reports back to the bind view. It shows
 * the progress dialog at start, calls result(null) on success, and on an HTTP error shows a toast
 * taken from the JSON error body when the server marks it for display. The constructor registers
 * itself with the view it is given. gcResource drops both the view and the loader, so no other
 * method may be called after it.
 */
package com.symevia.chinese.view.account.center.bindinfo;

import com.valrodor.libary.net.Fault;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.PersonCenterLoader;
import com.symevia.chinese.api.account.UserInformationBean;
import com.symevia.chinese.view.account.AccountContract;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

public class BindPresenter implements AccountContract.PresenterBind {
    private AccountContract.ViewBind mView;
    private PersonCenterLoader mBindLoader;

    public BindPresenter(AccountContract.ViewBind view) {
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
    public void saveUserInformation(UserInformationBean req) {
        // The dialog is shown before subscribing, and both the success path and the error path
        // hide it again.
        mView.notifyShowProgressDialog();
        mBindLoader
                .saveUserInformation(req)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mView.notifyHideProgressDialog();
                        mView.result(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only an HttpException produces a toast; any other error just hides the
                        // dialog.
                        if(throwable  instanceof HttpException){
                            HttpException bodyException = (HttpException)throwable;
                            try {
                                // The error body is read once here. An IOException from the read
                                // or a JsonParseException from a malformed body skips the toast
                                // and only prints the trace.
                                String string = bodyException.response().errorBody().string();
                                if(string==null||string.trim().length()<1){
                                    //加载失败
                                    mView.showToastMessage((AppApplication.getAppContext().getResources().getString(R.string.loading_fail)));
                                }else{
                                    Gson gson = new Gson();
                                    Fault fault = gson.fromJson(string, Fault.class);
                                    // The server's message is used only when the body parses to a
                                    // Fault whose isShow() is true and whose message is not blank;
                                    // every other case falls back to the generic loading_fail
                                    // text.
                                    if(null != fault && fault.isShow()){
                                        String message = fault.getMessage();
                                        if(message==null||message.trim().length()<1){
                                            //加载失败
                                            mView.showToastMessage((AppApplication.getAppContext().getResources().getString(R.string.loading_fail)));
                                        }else{
                                            mView.showToastMessage(message);
                                        }
                                    }else{
                                        //加载失败
                                        mView.showToastMessage((AppApplication.getAppContext().getResources().getString(R.string.loading_fail)));
                                    }
                                }
                            } catch (IOException | JsonParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after every error branch, including the caught parse and read
                        // failures.
                        mView.notifyHideProgressDialog();
                    }
                });
    }
}
