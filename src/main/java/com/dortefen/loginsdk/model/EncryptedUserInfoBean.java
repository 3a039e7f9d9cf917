/*
 * Holds a user's profile and credentials and turns them into a parenthesised, single-quoted object
 * string in which openId and accessToken appear only in encrypted, encoded form. Each encrypting
 * getter takes the platform-default bytes of the raw value, passes them with their length to
 * Exec.encryptPhoneData, and encodes the result with CryptoUtils.encode. toJsonString calls both
 * getters on every invocation, so its output reflects the fields as they are at that moment.
 */
package com.dortefen.loginsdk.model;

import android.text.TextUtils;

import com.dortefen.uc.Exec;

public class EncryptedUserInfoBean implements Entity {

    private String nickName;
    private String faceImg;
    private String openId;
    private String accessToken;
    private String userPhone;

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

    /**
     * Returns an empty string when openId is null or empty, so toJsonString writes openId as ''
     * and does not throw; nothing is cached, so each call encrypts again.
     */
    public String getEncryptedOpenId() {
        String encrypted = "";
        if (!TextUtils.isEmpty(openId)) {
            byte[] Oicq2Bytes = openId.getBytes();
            byte[] OicqEncrypted = Exec.encryptPhoneData(Oicq2Bytes, Oicq2Bytes.length);
            encrypted = com.dortefen.loginsdk.utils.CryptoUtils.encode(OicqEncrypted);
        }
        return encrypted;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEncryptedAccessToken() {
        String encrypted = "";
        if (!TextUtils.isEmpty(accessToken)) {
            // getBytes() uses the platform default charset, so the encrypted output depends on the
            // device's charset for any non-ASCII token.
            byte[] Oicq2Bytes = accessToken.getBytes();
            byte[] OicqEncrypted = Exec.encryptPhoneData(Oicq2Bytes, Oicq2Bytes.length);
            encrypted = com.dortefen.loginsdk.utils.CryptoUtils.encode(OicqEncrypted);
        }
        return encrypted;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * userPhone is left out of the output, and result_code is fixed at 0. A null nickName or
     * faceImg shows up as the text null, because StringBuilder.append(String) writes null that
     * way.
     */
    public String toJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("({").append("'result_code':'0',")
                .append("'openId':").append("'").append(getEncryptedOpenId()).append("',")
                .append("'nickName':").append("'").append(getNickName()).append("',")
                .append("'faceImg':").append("'").append(getFaceImg()).append("',")
                    .append("'accessToken':").append("'").append(getEncryptedAccessToken()).append("'")
                    .append("})");
        return sb.toString();
    }
}
