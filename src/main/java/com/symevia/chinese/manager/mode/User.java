/*
 * Carries one user's account and profile values as mutable fields, each with a getter and a
 * setter. No method does more than read or write its own field, so any field may be null until it
 * is set.
 */
package com.symevia.chinese.manager.mode;

public class User {

    /**
     * Kept as a plain string like every other identifier here; this class neither validates nor
     * formats any value.
     */
    private String tokenId;
    private String nickName;
    private String email;
    private String mobileNum;
    private String biography;
    private String avatarUrl;
    /**
     * Boxed Long, so a creation time that was never set stays null rather than defaulting to zero,
     * and unboxing it without a check would throw.
     */
    private Long createDate;
    private String userType;
    private String userName;
    private String imId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }
}
