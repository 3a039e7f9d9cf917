/*
 * Identifies a user by the combination of user id and source. Both equals and hashCode use exactly
 * these two fields, so a Pair works as a hash key.
 */
package com.common.gmacs.parse;

import android.text.TextUtils;

/**
 * 用于通过用户id和user_source确定一个用户
 */
public class Pair {
    public String userId;
    public int userSource;

    public Pair(String userId, int userSource) {
        this.userId = userId;
        this.userSource = userSource;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Pair) {
            Pair another = (Pair) obj;
            // TextUtils.equals treats two null ids as equal.
            return TextUtils.equals(another.userId, userId) && another.userSource == userSource;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes as 0, which keeps this consistent with equals.
        return (userId == null ? 0 : userId.hashCode()) ^ userSource;
    }
}
