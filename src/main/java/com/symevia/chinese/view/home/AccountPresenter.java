/*
 * Loads the logged-in user's profile through PersonCenterLoader and merges it into the user that
 * UserManager holds. The constructor hands itself to the view through setPresenter, so creating a
 * presenter is enough to wire the pair together. gcResource releases both the loader and the view.
 * After a merge, an EVENT_LOGIN AccountEvent is posted on EventBus so subscribers redraw.
 */
package com.symevia.chinese.view.home;

import com.symevia.chinese.api.PersonCenterLoader;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.manager.mode.User;
import com.symevia.chinese.view.AccountEvent;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

public class AccountPresenter implements MainContract.PresenterAccount {

    private MainContract.ViewAccount mView;
    // 通讯服务加载器
    private PersonCenterLoader mLoader;

    public AccountPresenter(MainContract.ViewAccount mView) {
        this.mView = mView;
        this.mView.setPresenter(this);

        mLoader = new PersonCenterLoader();
    }


    @Override
    public void gcResource() {
        mLoader.gcResource();
        mLoader = null;

        mView = null;
    }

    @Override
    public void getTokenUserInfo() {

        // Subscribes with one action for the fetched user and another for errors.
        mLoader.getUserInfo().subscribe(new Action1<User>() {
            @Override
            public void call(User user) {

                // Fields are copied onto the cached object rather than replacing it, so any field
                // not listed here keeps its cached value.
                User cacheUser = UserManager.getInstance().getUser();
                cacheUser.setMobileNum(user.getMobileNum());
                cacheUser.setNickName(user.getNickName());
                cacheUser.setUserType(user.getUserType());
                cacheUser.setUserName(user.getUserName());
                cacheUser.setImId(user.getImId());
                cacheUser.setEmail(user.getEmail());
                cacheUser.setAvatarUrl(user.getAvatarUrl());
                cacheUser.setBiography(user.getBiography());
                cacheUser.setCreateDate(user.getCreateDate());

                // The merged object is stored back through UserManager.
                UserManager.getInstance().setUser(cacheUser);

                //通知用户信息已更新
                AccountEvent event = new AccountEvent();
                // EVENT_LOGIN is reused so that AccountFragment.update redraws the name and avatar
                // from the merged user.
                event.setType(AccountEvent.EVENT_LOGIN);
                EventBus.getDefault().post(event);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable)
            {
            }
        });
    }

}
