/*
 * Mutable row model for one bed type: content and content_en text plus an int count.
 * BedRoomPresenter builds each bean with count 0, and BedRoomFragment changes the count through
 * its add and reduce buttons.
 */
package com.symevia.chinese.host.view.houserelease;

/**
 * 可加减数量的一项：内容及数量
 */
public class BedRoomContentBean {

    private String content;
    private String content_en;
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
