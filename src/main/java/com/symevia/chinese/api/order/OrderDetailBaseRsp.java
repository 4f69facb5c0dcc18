/*
 * Read-only code and message with a body holding a list of OrderDetailRsp, unlike BaseRsp's
 * untyped body.
 */
package com.symevia.chinese.api.order;

import java.util.List;

public class OrderDetailBaseRsp {

    private String code;
    private String message;
    private List<OrderDetailRsp> body;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderDetailRsp> getBody() {
        return body;
    }
}
