/*
 * Read-only pair of a show flag and a message, exposed only through getters.
 */
package com.valrodor.libary.net;

public class Fault {

    private boolean show;
    private String message;

    public boolean isShow() {
        return show;
    }

    public String getMessage() {
        return message;
    }
}
