/*
 * Read-only login result fields: status with failureReason, tokenId, nickName, email, and
 * verificationCodeFlag with verificationCode. All seven are Strings, so the class interprets
 * neither the status nor the flag; both stay plain text.
 */
package com.symevia.chinese.api.login;

public class LoginRsp {

    private String status;
    private String failureReason;
    private String tokenId;
    private String nickName;
    private String email;
    private String verificationCodeFlag;
    private String verificationCode;

    public String getStatus() {
        return status;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }

    public String getVerificationCodeFlag() {
        return verificationCodeFlag;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
