/*
 * Mutable holder for per-device and per-session values, written through setters and read back
 * through getters. Every field except h5Version and market starts null until its setter runs. The
 * fields are not fully symmetric: sessionId and cookie can be written but have no getter in this
 * class, while h5Version and market can be read but have no setter.
 */
package com.valrodor.libary.net;

/**
 * Values sent as headers on every request (see RetrofitManager). h5Version and market start
 * empty because OkHttp rejects null header values.
 */
public class NetHeader {

    private String language;
    private String deviceId;
    private String osVersion;
    private String deviceType;
    private String channelid;
    private String appVersion;
    /**
     * No setter exists in this class, so getH5Version returns this empty initial value unless the
     * field is changed from outside ordinary calls.
     */
    private String h5Version = "";
    private String currency;
    /**
     * Like h5Version, this has a getter but no setter here.
     */
    private String market = "";
    /**
     * Stays null until setToken is called.
     */
    private String token;
    private String sessionId;
    private String cookie;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getH5Version() {
        return h5Version;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMarket() {
        return market;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Write-only in this class: nothing here reads sessionId back.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Write-only as well: no getter returns cookie.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
