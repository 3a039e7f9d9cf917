/*
 * Plain data holder for a signed-in user's identity, contact details and session tokens, read and
 * written only through getters and setters that do no checks or conversions.
 */
package com.dortefen.loginsdk.model;

/**
 * Every field starts null and stays null until its setter runs.
 */
public class UserInfoBean implements Entity{

    private String userId;
    private String nickName;
    private String faceImg;
    private String openId;
    private String phone;
    private String email;
    /**
     * token and refreshToken are stored as given; this class never encrypts them, unlike
     * EncryptedUserInfoBean.
     */
    private String token;
    private String refreshToken;
    /**
     * Stored as whatever string it was set with; nothing in this class parses it or compares it
     * with the current time.
     */
    private String expireTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

}
