package com.symevia.chinese;

/**
 * 所有 Presenter 的基类接口
 */
public interface BasePresenter {

    /**
     * 释放 Presenter 持有的资源
     */
    void gcResource();
}
