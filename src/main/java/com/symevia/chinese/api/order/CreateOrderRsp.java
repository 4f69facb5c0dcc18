/*
 * Read-only code, message and body, shaped like BaseRsp but with a String body.
 */
package com.symevia.chinese.api.order;

public class CreateOrderRsp {

    private String code;
    private String message;
    private String body;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}
