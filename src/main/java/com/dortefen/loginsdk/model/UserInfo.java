package com.dortefen.loginsdk.model;

import android.text.TextUtils;

/**
 * Plain holder for a stored user row. The full constructor never leaves a string field null.
 */
public class UserInfo {
    public String avatar;
    public String email;
    public long expireTime;
    public String nickname;
    public String phone;
    public String token;
    public String uid;

    public UserInfo() {
    }

    public UserInfo(String uid2, String nickname2, String phone2, String email2, String avatar2, String token2, long expireIn) {
        // Null and empty input both become "", so later code can use the fields without null
        // checks. The expiry value is stored as given.
        if (TextUtils.isEmpty(uid2)) {
            uid2 = "";
        }
        if (TextUtils.isEmpty(nickname2)) {
            nickname2 = "";
        }
        if (TextUtils.isEmpty(phone2)) {
            phone2 = "";
        }
        if (TextUtils.isEmpty(email2)) {
            email2 = "";
        }
        if (TextUtils.isEmpty(avatar2)) {
            avatar2 = "";
        }
        if (TextUtils.isEmpty(token2)) {
            token2 = "";
        }
        this.uid = uid2;
        this.nickname = nickname2;
        this.phone = phone2;
        this.email = email2;
        this.avatar = avatar2;
        this.token = token2;
        this.expireTime = expireIn;
    }
}
