/*
 * Declares one callback that takes a URL string and a name string.
 */
package com.symevia.chinese.view.account.language;

/**
 * 功能描述：
 * 界面回传接口
 */

public interface AccountReturnInterface {

    void updateInformation(String url, String name);
}
