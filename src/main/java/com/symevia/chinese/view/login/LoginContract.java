/*
 * Defines the two sides of the login screen. The view receives the email-existence check and the
 * SMS and email login results, and the presenter starts those three requests. LoginFragment
 * implements the view, and setPresenter, inherited through BaseView, hands it the presenter.
 */
package com.symevia.chinese.view.login;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.login.EmailExistsBeen;
import com.symevia.chinese.api.login.LoginReq;
import com.symevia.chinese.api.login.LoginRsp;

public class LoginContract {
    /**
     * -------------------------------------------------------
     *View 层接口
     */
    public interface ViewLogin extends BaseView<PresenterLogin>{
        //通知邮箱是否已注册 包括注册/登陆的密码框显示操作
        void resultCheckMail(EmailExistsBeen emailExistsBeen);
        //短信登陆响应
        void loginSmsResponse(LoginRsp loginRsp);
        //邮箱登陆响应
        void loginEmailResponse(LoginRsp loginRsp);
    }

    /**
     * --------------------------------------------------------
     * Presenter 层抽象接口
     */
    public interface PresenterLogin extends BasePresenter{
        //检查邮箱是否注册
        void checkEmailExit(String email);
        //短信登陆
        void loginSms(LoginReq loginReq);
        //邮箱登陆
        void loginEmail(LoginReq loginReq);

    }

}
