/*
 * Pairs the splash screen's view and presenter interfaces. SplashFragment implements ViewSplash
 * and SplashPresenter implements PresenterSplash, and each reaches the other only through these
 * methods.
 */
package com.symevia.chinese.view.start;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;

public class SplashContract {

    public interface ViewSplash extends BaseView<PresenterSplash>{

        void gotoMainHomePage();
    }

    public interface PresenterSplash extends BasePresenter{

        void startAppServices();

        /**
         * 获取汇率
         */
        void rateConvert();
    }


}
