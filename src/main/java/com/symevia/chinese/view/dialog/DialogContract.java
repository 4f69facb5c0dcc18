/*
 * Defines the validation dialog's view and presenter pair. The presenter starts the image-code,
 * SMS-code and email-verification requests. The view receives each result through its matching
 * callback, or through loginFail.
 */
package com.symevia.chinese.view.dialog;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.login.LoginSmsCodeReq;
import com.symevia.chinese.api.login.VerificationCodeRsp;

public class DialogContract {
    public interface ViewValidation extends BaseView<PresenterValidation> {

        void getImageVerificationResponse(VerificationCodeRsp rsp);

        void getLoginCodeResponse(VerificationCodeRsp rsp);

        void resultEmailVerification(VerificationCodeRsp rsp);

        void loginFail();
    }

    public interface PresenterValidation extends BasePresenter {

        void getImageVerification();

        void getLoginCode(LoginSmsCodeReq req);

        void loginEmailVerification(String emailType);
    }
}
