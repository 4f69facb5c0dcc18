/*
 * Holds content and content_en text plus a boolean flag, each readable and writable; keeping at
 * most one row flagged is left to the code that fills the list.
 */
package com.symevia.chinese.host.view.houserelease;

/**
 * 单选列表的一项：内容及是否选中
 */
public class BuildingContentBean {

    private String content;
    private String content_en;
    private boolean flag;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_en() {
        return content_en;
    }

    public void setContent_en(String content_en) {
        this.content_en = content_en;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
