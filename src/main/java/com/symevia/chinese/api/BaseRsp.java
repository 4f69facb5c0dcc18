/*
 * Holds a response's code, message and untyped body; each getter returns its field as stored.
 */
package com.symevia.chinese.api;

public class BaseRsp {

    private String code;
    private String message;
    private Object body;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getBody() {
        return body;
    }
}
