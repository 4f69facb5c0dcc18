/*
 * Read-only code and message wrapping an OrderListBody, which carries the order count and list.
 */
package com.symevia.chinese.api.order;

public class OrderListBaseRsp {

    private String code;
    private String message;
    private OrderListBody body;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OrderListBody getBody() {
        return body;
    }
}
