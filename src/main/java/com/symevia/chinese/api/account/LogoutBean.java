/*
 * Holds a single tokenId, set through its setter and never read here.
 */
package com.symevia.chinese.api.account;

public class LogoutBean {

    private String tokenId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
