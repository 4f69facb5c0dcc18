/*
 * Groups the view and presenter interfaces for the home and account screens. Each presenter
 * extends BasePresenter and each view extends BaseView typed by its presenter, so every screen is
 * wired through one matching pair.
 */
package com.symevia.chinese.view.home;

import com.symevia.chinese.BasePresenter;
import com.symevia.chinese.BaseView;
import com.symevia.chinese.api.metadata.HomeBannerBeen;

import java.util.List;

public class MainContract {

    public interface ViewHome extends BaseView<PresenterHome>{
        void refreshDefult(HomeDefultCity defultCity);
        void refreshBanner(List<HomeBannerBeen> homeBannerBeen);
    }

    public interface PresenterHome extends BasePresenter{
        /**
         * The count methods return text ready for display, such as a night count in parentheses.
         */
        String countNday(Long startTime,Long endTime);
        String countWeek(String time);
        String countDate(String time);
        void getHomeDefultCity(boolean currentRefresh);//false: the loaded city is also passed to the view
        void bannerConfig();
    }

    public interface ViewAccount extends BaseView<PresenterAccount>{

    }

    public interface PresenterAccount extends BasePresenter{
        void getTokenUserInfo();
    }

}
