/*
 * Response holder for a verification step: a check status, a request token, an SMS code, a
 * verification code and a flag. All five are Strings, so numeric-looking values such as a status
 * of 1 arrive as text and must be compared as text, e.g. "1".equals(getCheckStatus()).
 */
package com.symevia.chinese.api.login;

public class VerificationCodeRsp {

    /**
     * checkStatus : 1
     * requestToken : REQUEST_TOKEN_PLACEHOLDER
     * smsCode : 12345
     * verificationCode : data:image/PNG;base64,iVBORw0KGgoAAAA......
     * verificationCodeFlag : 1
     */

    private String checkStatus;
    /**
     * Token text kept exactly as received; nothing here checks or expires it.
     */
    private String requestToken;
    private String smsCode;
    /**
     * Per the class comment's sample, this holds a data URI with a base64 image payload, stored
     * whole as one unparsed String.
     */
    private String verificationCode;
    private String verificationCodeFlag;

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getVerificationCodeFlag() {
        return verificationCodeFlag;
    }

    public void setVerificationCodeFlag(String verificationCodeFlag) {
        this.verificationCodeFlag = verificationCodeFlag;
    }
}
