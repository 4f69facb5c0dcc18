/*
 * Write-only holder for nickName, biography, email and imageUploadId; the class reads none of them
 * back, and any field left unset stays null.
 */
package com.symevia.chinese.api.account;

public class UserInformationBean {

    private String nickName;
    private String biography;
    private String email;
    private String imageUploadId;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImageUploadId(String imageUploadId) {
        this.imageUploadId = imageUploadId;
    }
}
