/*
 * Plain holder for how one order is shown: its type, description, button text, title, image
 * resource id and description text colour. The three String constants are declared here but are
 * not used by any code in this class.
 */
package com.symevia.chinese.manager.mode;

public class OrderStateBeen {

    public final static String ORDER_PAY = "order_pay";
    public final static String ORDER_CANCEL = "order_cancel";
    public final static String ORDER_DELETE = "order_delete";

    private String orderType;
    private String orderDesc;
    private String orderBtnContent;
    private String orderTitle;
    /**
     * The image id and text colour are boxed Integers and stay null until set, so a caller that
     * unboxes them must check for null first.
     */
    private Integer orderImgId;
    private Integer textColorDesc;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderBtnContent() {
        return orderBtnContent;
    }

    public void setOrderBtnContent(String orderBtnContent) {
        this.orderBtnContent = orderBtnContent;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public Integer getOrderImgId() {
        return orderImgId;
    }

    public void setOrderImgId(Integer orderImgId) {
        this.orderImgId = orderImgId;
    }

    public Integer getTextColorDesc() {
        return textColorDesc;
    }

    public void setTextColorDesc(Integer textColorDesc) {
        this.textColorDesc = textColorDesc;
    }

}
