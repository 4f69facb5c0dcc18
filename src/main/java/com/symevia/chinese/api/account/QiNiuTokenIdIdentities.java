/*
 * Read-only token and url strings, null unless filled from outside.
 */
package com.symevia.chinese.api.account;

public class QiNiuTokenIdIdentities {

    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
