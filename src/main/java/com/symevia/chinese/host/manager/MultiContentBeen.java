/*
 * Holds a title and a subtitle, each with an _en counterpart, as four read-only strings; choosing
 * between a field and its _en form is left to the caller.
 */
package com.symevia.chinese.host.manager;

public class MultiContentBeen {

    private String title;
    private String title_en;
    private String subTitle;
    private String subTitle_en;

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitle_en() {
        return subTitle_en;
    }
}
