/*
 * Holds one configuration group's mode text plus whichever lists parserData copied for that mode;
 * which fields are set depends on the mode, and the rest stay null.
 */
package com.symevia.chinese.host.manager;

import java.util.List;

public class ModeType {
    /**
     * Set only for the first eight modes, from the item's chooseType key.
     */
    private String chooseType;
    /**
     * Set for every mode except services_type, locale_setting_type, creator_state_type and
     * cancel_rule.
     */
    private List<ContentBeen> data;
    /**
     * Set only for services_type and locale_setting_type.
     */
    private List<MultiContentBeen> multiData;
    /**
     * This field and future_booking are set only for creator_state_type; their names double as
     * JSON keys when Gson stores the config.
     */
    private List<ContentBeen>  advance_notice_time;
    private List<ContentBeen>  future_booking;
    /**
     * This field and default_rate are set only for cancel_rule.
     */
    private List<ContentBeen>  full_refund_time;
    private List<ContentBeen>  default_rate;
    /**
     * Holds the CONFIG_DATA_MODE text, such as "space_type", not the enum constant name.
     */
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getChooseType() {
        return chooseType;
    }

    public void setChooseType(String chooseType) {
        this.chooseType = chooseType;
    }

    public List<ContentBeen> getData() {
        return data;
    }

    public void setData(List<ContentBeen> data) {
        this.data = data;
    }

    public List<MultiContentBeen> getMultiData() {
        return multiData;
    }

    public void setMultiData(List<MultiContentBeen> multiData) {
        this.multiData = multiData;
    }

    public List<ContentBeen> getAdvance_notice_time() {
        return advance_notice_time;
    }

    public void setAdvance_notice_time(List<ContentBeen> advance_notice_time) {
        this.advance_notice_time = advance_notice_time;
    }

    public List<ContentBeen> getFuture_booking() {
        return future_booking;
    }

    public void setFuture_booking(List<ContentBeen> future_booking) {
        this.future_booking = future_booking;
    }

    public List<ContentBeen> getFull_refund_time() {
        return full_refund_time;
    }

    public void setFull_refund_time(List<ContentBeen> full_refund_time) {
        this.full_refund_time = full_refund_time;
    }

    public List<ContentBeen> getDefault_rate() {
        return default_rate;
    }

    public void setDefault_rate(List<ContentBeen> default_rate) {
        this.default_rate = default_rate;
    }
}
