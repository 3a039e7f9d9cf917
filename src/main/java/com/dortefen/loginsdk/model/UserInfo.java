/*
 * Holds one user's id, profile fields, token and expiry. The no-argument constructor leaves every
 * string null and expireTime at 0, while the full one replaces null or empty strings with "".
 */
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

    /**
     * The parameter order is uid, nickname, phone, email, avatar, token, expiry, which differs
     * from the field order, so callers must pass arguments in this order; expireIn goes into
     * expireTime.
     */
    public UserInfo(String uid, String nickname, String phone, String email, String avatar, String token, long expireIn) {
        // Null and empty input both become "", so later code can use the fields without null
        // checks. The expiry value is stored as given.
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        }
        if (TextUtils.isEmpty(email)) {
            email = "";
        }
        if (TextUtils.isEmpty(avatar)) {
            avatar = "";
        }
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        this.uid = uid;
        this.nickname = nickname;
        this.phone = phone;
        this.email = email;
        this.avatar = avatar;
        this.token = token;
        this.expireTime = expireIn;
    }
}
