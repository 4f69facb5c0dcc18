/*
 * Methods a view exposes to its presenter P: toasts and progress dialog control.
 */
package com.symevia.chinese;

/**
 * 所有 View 的基类接口
 */
public interface BaseView<P> {

    void setPresenter(P presenter);

    void showToastMessage(String message);

    void notifyShowProgressDialog();

    void notifyHideProgressDialog();
}
