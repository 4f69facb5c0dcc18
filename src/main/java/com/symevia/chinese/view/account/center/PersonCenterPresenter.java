/*
 * Carries out the profile screen's network work for a PersonCenterFragment: logout, getting an
 * avatar upload token, and binding an uploaded image to the account, all through
 * PersonCenterLoader. Each request's subscription goes into one CompositeSubscription, and its
 * result or error is reported back through the view interface. gcResource unsubscribes all of them
 * and drops the loader and view, so no method may be called after it. It also provides two
 * helpers: a camera output file and PNG encoding of a bitmap.
 */
package com.symevia.chinese.view.account.center;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.valrodor.libary.net.Fault;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symevia.chinese.AppApplication;
import com.symevia.chinese.R;
import com.symevia.chinese.api.PersonCenterLoader;
import com.symevia.chinese.api.account.LogoutBean;
import com.symevia.chinese.api.account.QiNiuTokenIdsReq;
import com.symevia.chinese.api.account.QiNiuTokenIdsRsp;
import com.symevia.chinese.api.account.UserInformationBean;
import com.symevia.chinese.view.account.AccountContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PersonCenterPresenter implements AccountContract.PresenterPersonCenter {
    private AccountContract.ViewPersonCenter mView;
    /**
     * Holds every request started here so that gcResource can cancel them all at once.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private PersonCenterLoader mLoader;

    /**
     * Registers itself with the view at once, so the view's mPresenter is set as soon as this
     * constructor returns.
     */
    public PersonCenterPresenter(@NonNull AccountContract.ViewPersonCenter view) {
        mView = view;
        mView.setPresenter(this);
        mLoader = new PersonCenterLoader();
    }

    @Override
    public void gcResource() {
        // Answers still on their way are dropped with the view.
        mSubscriptions.unsubscribe();
        // The loader is released and both references are nulled. Any later logout, upload or bind
        // call would fail on a null field.
        mLoader.gcResource();
        mLoader = null;
        mView = null;
    }

    @Override
    public void logout(LogoutBean bean) {
        // On success the view clears the session. On failure the throwable's message is shown, and
        // a null message shows nothing because the view drops blank text.
        mSubscriptions.add(mLoader.logout(bean).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mView.resultForLogout();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.showToastMessage(throwable.getMessage());
            }
        }));
    }

    @Override
    public void upLoadAvatar() {
        // Requests one token for the USERAVATAR category. The progress dialog is shown first and
        // stays until an error, an empty answer, or the end of bindImgToUser.
        QiNiuTokenIdsReq req = new QiNiuTokenIdsReq();
        req.setCategory("USERAVATAR");
        req.setFileCount(1);
        mView.notifyShowProgressDialog();
        mSubscriptions.add(mLoader.qiNiuTokenids(req).subscribe(new Action1<QiNiuTokenIdsRsp>() {
            @Override
            public void call(QiNiuTokenIdsRsp qiNiuTokenIdsRsp) {
                // A null response, a null list or an empty list all count as failure. Only a list
                // with at least one identity reaches the view's qiNiuIds, which reads index 0.
                if (qiNiuTokenIdsRsp == null || qiNiuTokenIdsRsp.getIdentities() == null || qiNiuTokenIdsRsp.getIdentities().size() < 1){
                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.avatar_upload_fail));
                    mView.notifyHideProgressDialog();
                }else {
                    mView.qiNiuIds(qiNiuTokenIdsRsp);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // HTTP errors show the server's Fault message when it is flagged to show and is
                // non-blank, and a generic loading-failure text otherwise. Errors of any other
                // type show no message.
                if (throwable instanceof HttpException) {
                    HttpException error = (HttpException) throwable;
                    try {
                        String bodystring = error.response().errorBody().string();
                        if (bodystring == null || bodystring.trim().length() < 1){
                            mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                        }else {
                            Fault fault = new Gson().fromJson(bodystring, Fault.class);
                            if(null != fault && fault.isShow()){
                                String msg = fault.getMessage();
                                if (msg != null && msg.trim().length() >= 1) {
                                    mView.showToastMessage(msg);
                                }else {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                                }
                            }else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.loading_fail));
                            }
                        }
                    } catch (IOException | JsonParseException e) {
                        // A body that can't be read or parsed shows no toast, but the dialog is
                        // still hidden below.
                        e.printStackTrace();
                    }
                }
                // Runs for every error, whatever its type, so the progress dialog never stays
                // stuck after a failed token request.
                mView.notifyHideProgressDialog();
            }
        }));
    }

    @Override
    public File createFile() {
        // Places the camera output in the root of external storage under a timestamped name.
        return new File(Environment.getExternalStorageDirectory(),
                getPhotoFileName());
    }

    @Override
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect and the bytes are the full
        // bitmap.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Quoting keeps IMG literal, so names look like IMG_ plus date and time digits plus .jpg.
        // Two calls within the same second produce the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void bindImgToUser(UserInformationBean bean) {
        // This is the last step of the avatar chain. Success hides the progress dialog left over
        // from upLoadAvatar and shows the upload-success text.
        mSubscriptions.add(mLoader.saveUserInformation(bean).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mView.notifyHideProgressDialog();
                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.login_avatar_upload_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Uses the same Fault handling as upLoadAvatar, but the fallbacks show the
                // avatar-upload-failure text. Read or parse errors are swallowed without a
                // message.
                if (throwable instanceof HttpException) {
                    HttpException error = (HttpException) throwable;
                    try {
                        String bodystring = error.response().errorBody().string();
                        if (bodystring == null || bodystring.trim().length() < 1){
                            mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.login_avatar_upload_fail));
                        }else {
                            Fault fault = new Gson().fromJson(bodystring, Fault.class);
                            if(null != fault && fault.isShow()){
                                String msg = fault.getMessage();
                                if (msg != null && msg.trim().length() >= 1) {
                                    mView.showToastMessage(msg);
                                }else {
                                    mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.login_avatar_upload_fail));
                                }
                            }else {
                                mView.showToastMessage(AppApplication.getAppContext().getResources().getString(R.string.login_avatar_upload_fail));
                            }
                        }
                    } catch (IOException | JsonParseException e) {
                    }
                }
                // Hides the dialog after any error, including non-HTTP errors that show no text.
                mView.notifyHideProgressDialog();
            }
        }));
    }
}
