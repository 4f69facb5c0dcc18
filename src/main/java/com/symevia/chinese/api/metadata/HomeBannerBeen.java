/*
 * Carries one banner's texts and links: a title, three numbered subtitles, an Android image URL
 * and a URL. Each text field has an _en partner, so the pairs are title and title_en, and
 * subtitle_N and subtitle_en_N. The getters and setters keep the underscored names exactly, e.g.
 * getSubtitle_en_2 for subtitle_en_2.
 */
package com.symevia.chinese.api.metadata;

/**
 * 首页 Banner参数
 */
public class HomeBannerBeen {

    private String title;
    private String title_en;
    /**
     * The subtitles are three separate slots rather than a list, so adding a fourth needs a new
     * field pair and its accessors.
     */
    private String subtitle_1;
    private String subtitle_en_1;
    private String subtitle_2;
    private String subtitle_en_2;
    private String subtitle_3;
    private String subtitle_en_3;
    /**
     * Only an Android image URL is held; there is no image field for any other platform.
     */
    private String imageUrlAndroid;
    /**
     * Kept apart from imageUrlAndroid; neither URL is checked for format.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getSubtitle_1() {
        return subtitle_1;
    }

    public void setSubtitle_1(String subtitle_1) {
        this.subtitle_1 = subtitle_1;
    }

    public String getSubtitle_en_1() {
        return subtitle_en_1;
    }

    public void setSubtitle_en_1(String subtitle_en_1) {
        this.subtitle_en_1 = subtitle_en_1;
    }

    public String getSubtitle_2() {
        return subtitle_2;
    }

    public void setSubtitle_2(String subtitle_2) {
        this.subtitle_2 = subtitle_2;
    }

    public String getSubtitle_en_2() {
        return subtitle_en_2;
    }

    public void setSubtitle_en_2(String subtitle_en_2) {
        this.subtitle_en_2 = subtitle_en_2;
    }

    public String getSubtitle_3() {
        return subtitle_3;
    }

    public void setSubtitle_3(String subtitle_3) {
        this.subtitle_3 = subtitle_3;
    }

    public String getSubtitle_en_3() {
        return subtitle_en_3;
    }

    public void setSubtitle_en_3(String subtitle_en_3) {
        this.subtitle_en_3 = subtitle_en_3;
    }

    public String getImageUrlAndroid() {
        return imageUrlAndroid;
    }

    public void setImageUrlAndroid(String imageUrlAndroid) {
        this.imageUrlAndroid = imageUrlAndroid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
