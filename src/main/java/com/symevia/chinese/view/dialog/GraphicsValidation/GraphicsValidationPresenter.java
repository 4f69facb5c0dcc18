/*
 * Presenter for the validation dialog: each request method subscribes to a ValidationLoader call
 * and hands the result to the view's matching callback. The constructor registers itself with the
 * view, and gcResource drops both the view and the loader, so requests may only run before it. On
 * an HTTP error, a handler parses the error body as a JSON Fault. It toasts the fault's message
 * when the fault is marked to be shown, and the generic loading_fail text otherwise. Other
 * throwables skip the toast, and each handler then hides the progress dialog.
 */
package com.symevia.chinese.view.dialog.GraphicsValidation;

import com.valrodor.libary.net.Fault;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.ValidationLoader;
import com.symevia.chinese.api.login.LoginSmsCodeReq;
import com.symevia.chinese.api.login.VerificationCodeRsp;
import com.symevia.chinese.view.dialog.DialogContract;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

public class GraphicsValidationPresenter implements DialogContract.PresenterValidation {

    private DialogContract.ViewValidation mView;
    private ValidationLoader mLoadService;

    /**
     * Links both directions: the view keeps this presenter through setPresenter, and this keeps
     * the view for callbacks.
     */
    public GraphicsValidationPresenter(DialogContract.ViewValidation viewValidation){
        mView = viewValidation;
        mView.setPresenter(this);
        mLoadService = new ValidationLoader();
    }

    /**
     * Asks the loader to release its own resources, then nulls both references; no request method
     * may be used after this.
     */
    @Override
    public void gcResource() {
        mView = null;
        mLoadService.gcResource();
        mLoadService = null;
    }

    @Override
    public void getImageVerification(){
        //获取图片验证码
        mView.notifyShowProgressDialog();
        // Shows progress before the call; on success the dialog is hidden before the response is
        // forwarded, so the view's handler starts with no spinner.
        mLoadService.getImageVerification()
                .subscribe(rsp -> {
                    mView.notifyHideProgressDialog();
                    mView.getImageVerificationResponse(rsp);

                }, throwable -> {
                    // Only HTTP errors carry a body to parse. For example, a Fault with show set
                    // and a blank message toasts loading_fail, while an empty body toasts nothing.
                    if (throwable instanceof  HttpException) {
                        HttpException ex = (HttpException) throwable;
                        try {
                            String errorMessage = ex.response().errorBody().string();
                            if (errorMessage != null && errorMessage.trim().length() >= 1) {
                                Gson gson = new Gson();
                                Fault fault = gson.fromJson(errorMessage, Fault.class);
                                if (null != fault && fault.isShow()) {
                                    String message = fault.getMessage();
                                    if (message != null && message.trim().length() >= 1) {
                                        mView.showToastMessage(message);
                                    } else {
                                        mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                    }
                                } else {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                        }
                    }
                    mView.notifyHideProgressDialog();
                    // Reports null after any error, which tells the fragment to close the dialog.
                    mView.getImageVerificationResponse(null);
                });
    }

    @Override
    public void getLoginCode(LoginSmsCodeReq req){
        mView.notifyShowProgressDialog();
        // Unlike the image request, an error here does not reach getLoginCodeResponse, so the
        // dialog stays open for another try.
        mLoadService.getLoginCode(req)
                .subscribe(rsp -> {
                    mView.notifyHideProgressDialog();
                    mView.getLoginCodeResponse(rsp);

                }, throwable -> {
                    if (throwable instanceof  HttpException) {
                        HttpException ex = (HttpException) throwable;
                        try {
                            String errorMessage = ex.response().errorBody().string();
                            if (errorMessage != null && errorMessage.trim().length() >= 1) {
                                Gson gson = new Gson();
                                Fault fault = gson.fromJson(errorMessage, Fault.class);
                                if (null != fault && fault.isShow()) {
                                    String message = fault.getMessage();
                                    if (message != null && message.trim().length() >= 1) {
                                        mView.showToastMessage(message);
                                    } else {
                                        mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                    }
                                } else {

                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                        }
                    }
                    mView.notifyHideProgressDialog();
                });
    }

    @Override
    public void loginEmailVerification(String verifyType){

        // No progress dialog is shown for this request; a successful response goes straight to
        // resultEmailVerification.
        mLoadService.loginEmailVerification(verifyType)
                .subscribe(rsp -> {
                    mView.resultEmailVerification(rsp);
                }, throwable -> {
                    if (throwable instanceof  HttpException) {
                        HttpException ex = (HttpException) throwable;
                        try {
                            String errorMessage = ex.response().errorBody().string();
                            if (errorMessage != null && errorMessage.trim().length() >= 1) {
                                Gson gson = new Gson();
                                Fault fault = gson.fromJson(errorMessage, Fault.class);
                                if (null != fault && fault.isShow()) {
                                    String message = fault.getMessage();
                                    if (message != null && message.trim().length() >= 1) {
                                        mView.showToastMessage(message);
                                    } else {
                                        mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                    }
                                } else {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }

                            } else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                        }
                    }
                    mView.notifyHideProgressDialog();
                });
    }

}
