/*
 * One option with content, content_en and a select flag; only select has a setter, which
 * BuildingRuleFragment calls from each rule's switch.
 */
package com.symevia.chinese.host.manager;

public class ContentBeen {

    private String content;
    private String content_en;
    private boolean select;

    public String getContent() {
        return content;
    }

    public String getContent_en() {
        return content_en;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
