/*
 * Groups the view and presenter interfaces for the account screens in pairs. Each view is typed by
 * its presenter through BaseView. Person center covers logout, avatar file creation,
 * bitmap-to-bytes conversion and upload, and binding the image to the user. Bind saves edited user
 * information, bind-phone submits a phone number with its code, and language loads the supported
 * languages and parses them.
 */
package com.symevia.chinese.view.account;

import android.graphics.Bitmap;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.account.LogoutBean;
import com.symevia.chinese.api.account.QiNiuTokenIdsRsp;
import com.symevia.chinese.api.account.UserInformationBean;
import com.symevia.chinese.api.metadata.MetaDataBeen;
import com.symevia.chinese.view.account.language.LanguageBeen;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AccountContract {
    public interface ViewPersonCenter extends BaseView<PresenterPersonCenter> {
        void resultForLogout();
        /**
         * Receives the upload tokens that the presenter's avatar upload obtains.
         */
        void qiNiuIds(QiNiuTokenIdsRsp _bean);
    }

    public interface PresenterPersonCenter extends BasePresenter {
        File createFile();
        void logout(LogoutBean _loginOutBean);
        void bindImgToUser(UserInformationBean _bean);
        void upLoadAvatar();
        byte[] Bitmap2Bytes(Bitmap bm);
    }

    public interface ViewBind extends BaseView<PresenterBind> {
        void result(String content);
    }

    public interface PresenterBind extends BasePresenter {
        void saveUserInformation(UserInformationBean _bean);
    }


    public interface PresenterBindPhone extends BasePresenter {
        void bindPhone(String phone,String code);
    }

    public interface ViewBindPhone extends BaseView<PresenterBindPhone> {
        void bindPhoneOk(String phone);
    }


    public interface ViewLanguage extends BaseView<PresenterLanguage> {
        void refreshUI(MetaDataBeen languageData);
    }

    public interface PresenterLanguage extends BasePresenter {
        void getSupportLanguageList();
        /**
         * Turns the raw metadata item maps into LanguageBeen entries for refreshUI to display.
         */
        List<LanguageBeen> paraserData(List<HashMap<String, Object>> data);
    }

}
