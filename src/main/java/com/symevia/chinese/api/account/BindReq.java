/*
 * Plain request holder pairing a mobile number with an SMS verification code; both stay null until
 * their setters run, and nothing here checks their format.
 */
package com.symevia.chinese.api.account;

public class BindReq {


    /**
     * smsVerifyCode : 96702
     */

    private String mobileNum;
    private String smsVerifyCode;


    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getSmsVerifyCode() {
        return smsVerifyCode;
    }

    public void setSmsVerifyCode(String smsVerifyCode) {
        this.smsVerifyCode = smsVerifyCode;
    }
}
