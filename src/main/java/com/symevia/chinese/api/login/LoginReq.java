/*
 * Write-only holder of nine String fields: a mobile number with an SMS code, an email with a
 * password, a device id, type, source, and a requestToken with verificationResult. The class
 * validates nothing and has no getters; each field is whatever its setter last stored, or null,
 * and nothing here chooses between the mobile and email fields.
 */
package com.symevia.chinese.api.login;

public class LoginReq {

    private String mobileNum;
    private String smsCode;
    private String deviceId;
    private String email;
    private String password;
    private String type;
    private String source;
    private String requestToken;
    private String verificationResult;

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setVerificationResult(String verificationResult) {
        this.verificationResult = verificationResult;
    }
}
