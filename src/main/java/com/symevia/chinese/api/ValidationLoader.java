/*
 * Requests verification codes from the login service: an SMS code posted from a LoginSmsCodeReq
 * body, and image verification codes fetched with or without a switchType. Each method forwards to
 * the Retrofit-built ValidationService and passes the Observable through the inherited observe.
 * gcResource nulls that service, so it has to be called last.
 */
package com.symevia.chinese.api;

import com.valrodor.libary.net.BaseLoader;
import com.valrodor.libary.net.RetrofitManager;
import com.symevia.chinese.api.login.LoginSmsCodeReq;
import com.symevia.chinese.api.login.VerificationCodeRsp;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class ValidationLoader extends BaseLoader {

    private ValidationService mValidationService;

    public ValidationLoader() {
        mValidationService = RetrofitManager.getInstance().create(ValidationService.class);

    }


    @Override
    public void gcResource() {
        mValidationService = null;
    }


    public Observable<VerificationCodeRsp> getLoginCode(LoginSmsCodeReq loginSmsCodeReq) {
        return observe(mValidationService.getLoginCode(loginSmsCodeReq));
    }

    public Observable<VerificationCodeRsp> getImageVerification() {
        return observe(mValidationService.getImageVerification());
    }

    /**
     * Hits the same path as getImageVerification but adds switchType. Retrofit omits a null
     * switchType, which makes the request identical to getImageVerification().
     */
    public Observable<VerificationCodeRsp> loginEmailVerification(String switchType) {
        return observe(mValidationService.loginEmailVerification(switchType));
    }

    public interface ValidationService {
        @POST("loginservice/login/smscodeV2")
        Observable<VerificationCodeRsp> getLoginCode(@Body LoginSmsCodeReq loginSmsCodeReq);

        @GET("loginservice/login/generateImageVerificationCode")
        Observable<VerificationCodeRsp> loginEmailVerification(@Query("switchType") String switchType);

        @GET("loginservice/login/generateImageVerificationCode")
        Observable<VerificationCodeRsp> getImageVerification();


    }


}
