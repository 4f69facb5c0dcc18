/*
 * Exposes the login endpoints through a Retrofit-built LoginService: an email-existence check, SMS
 * and email login, and a generic upload, each passed through the inherited observe. The service is
 * created in the constructor and cleared by gcResource, after which any call throws a
 * NullPointerException.
 */
package com.symevia.chinese.api;

import com.valrodor.libary.net.BaseLoader;
import com.valrodor.libary.net.RetrofitManager;
import com.symevia.chinese.api.login.EmailExistsBeen;
import com.symevia.chinese.api.login.LoginReq;
import com.symevia.chinese.api.login.LoginRsp;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public class LoginLoader extends BaseLoader {
    private LoginService mLoginService;

    public LoginLoader() {
        mLoginService = RetrofitManager.getInstance().create(LoginService.class);
    }


    public Observable<EmailExistsBeen> checkMailExit(String email) {
        return observe(mLoginService.checkMailExit(email));
    }


    public Observable<LoginRsp> smsLogin(LoginReq param) {
        return observe(mLoginService.smsLogin(param));
    }


    public Observable<LoginRsp> emailLogin(LoginReq loginReq) {
        return observe(mLoginService.emailLogin(loginReq));
    }

    public Observable<ResponseBody> upLoad(String url, RequestBody requestBody) {
        return observe(mLoginService.upLoad(url, requestBody));
    }

    @Override
    public void gcResource() {
        mLoginService = null;
    }

    public interface LoginService {

        @POST
        Observable<ResponseBody> upLoad(@Url String url, @Body RequestBody requestBody);

        @POST("loginservice/loginWithSMSCode")
        Observable<LoginRsp> smsLogin(@Body LoginReq param);

        @POST("loginservice/login")
        Observable<LoginRsp> emailLogin(@Body LoginReq loginReq);


        @GET("loginservice/login/email/exists")
        Observable<EmailExistsBeen> checkMailExit(@Query("email") String email);
    }


}
