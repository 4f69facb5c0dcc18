/*
 * Wraps the signed-in user's account calls: logout, requesting upload tokens, saving and fetching
 * the user profile, and binding a phone number. Each public request method forwards straight to
 * PersonCenterService and passes the result through the inherited observe. The three
 * Observable<Void> calls carry no usable response value, so callers rely on completion or error.
 * gcResource nulls the service, so it must follow the last call.
 */
package com.symevia.chinese.api;

import com.valrodor.libary.net.BaseLoader;
import com.valrodor.libary.net.RetrofitManager;
import com.symevia.chinese.api.account.BindReq;
import com.symevia.chinese.api.account.LogoutBean;
import com.symevia.chinese.api.account.QiNiuTokenIdsReq;
import com.symevia.chinese.api.account.QiNiuTokenIdsRsp;
import com.symevia.chinese.api.account.UserInformationBean;
import com.symevia.chinese.manager.mode.User;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public class PersonCenterLoader extends BaseLoader {
    private PersonCenterService mService;

    public PersonCenterLoader() {
        mService = RetrofitManager.getInstance().create(PersonCenterService.class);
    }


    public Observable<Void> logout(LogoutBean logoutBean) {
        return observe(mService.logout(logoutBean));
    }

    public Observable<QiNiuTokenIdsRsp> qiNiuTokenids(QiNiuTokenIdsReq param) {
        return observe(mService.qiNiuTokenids(param));
    }

    public Observable<Void> saveUserInformation(UserInformationBean bean) {
        return observe(mService.saveUserInformation(bean));
    }

    public Observable<Void> bindPhone(BindReq req) {
        return observe(mService.bindPhone(req));
    }

    public Observable<User> getUserInfo() {
        return observe(mService.getUserInfo());
    }

    @Override
    public void gcResource() {
        mService = null;
    }

    /**
     * This interface is package-private, unlike the other service interfaces, so only classes in
     * com.symevia.chinese.api can refer to it.
     */
    interface PersonCenterService {

        //我的/用户退出
        @POST("loginservice/logout")
        Observable<Void> logout(@Body LogoutBean logoutBean);

        //我的/获取token和key
        @POST("mediaservice/v2/upload")
        Observable<QiNiuTokenIdsRsp> qiNiuTokenids(@Body QiNiuTokenIdsReq params);

        //我的/保存用户信息
        @POST("loginservice/user")
        Observable<Void> saveUserInformation(@Body UserInformationBean bean);


        /**
         * Sends BindReq as the request body; as with logout and saveUserInformation, the Void
         * result type means nothing is read from the response body.
         */
        @POST("loginservice/bindMobileNum")
        Observable<Void> bindPhone(@Body BindReq params);

        /**
         * Shares the loginservice/user path with saveUserInformation, and only the HTTP method
         * differs: GET here reads the profile back as a User, while POST there writes it.
         */
        @GET("loginservice/user")
        Observable<User> getUserInfo();
    }

}
