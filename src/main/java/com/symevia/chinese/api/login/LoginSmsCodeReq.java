/*
 * Write-only holder of mobileNum, deviceId, requestToken and verificationResult strings; it has no
 * getters and checks nothing, so unset fields stay null.
 */
package com.symevia.chinese.api.login;

public class LoginSmsCodeReq {

    private String mobileNum;
    private String deviceId;
    private String requestToken;
    private String verificationResult;

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setVerificationResult(String verificationResult) {
        this.verificationResult = verificationResult;
    }
}
