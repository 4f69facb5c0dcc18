/*
 * Event object passed between account screens. It holds an integer type code, which is one of the
 * EVENT_ constants, and an untyped payload whose meaning depends on that code. The no-arg
 * constructor leaves the type at 0 and the payload null, and setters fill them in.
 */
package com.symevia.chinese.view;

public class AccountEvent {
    //登录
    public static final int EVENT_LOGIN = 1;
    //语言
    public static final int EVENT_LANGUAGE = 2;
    //货币
    public static final int EVENT_CURRENCY = 3;
    //国家和地区
    public static final int EVENT_COUNTRIES_AND_REGIONS = 4;
    //登录验证码获取成功
    public static final int EVENT_LOGIN_GET_CODE_SUCCESSFUL = 5;
    //邮箱验证码
    public static final int EVENT_EMAIL_VERIFICATION_CODE = 6;
    //退出登录
    public static final int EVENT_LOGIN_OUT = 7;
    //保存公钥成功
    public static final int EVENT_SAVE_PUBLIC_KEY = 8;
    /**
     * 0 matches no EVENT_ constant, so an event whose type is never set matches no code.
     */
    private int type;
    private Object typeObj;

    public AccountEvent(){

    }

    public Object getTypeObj() {
        return typeObj;
    }

    public void setTypeObj(Object typeObj) {
        this.typeObj = typeObj;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
