package com.belnotec.bean.user;

import java.util.List;

/** Asks for the given profile fields of the given users (or of the given user names). */
public class UserQueryRequest {
    /**
     * Users are named by mUids or mUserNames; mFields lists the UserInfoValue field numbers
     * wanted.
     */
    public final List<Long> mUids;
    public final List<Integer> mFields;
    public final int mType;
    public final List<String> mUserNames;
    public final String mSession;

    public UserQueryRequest(List<Long> uids, List<Integer> fields, int type, List<String> userNames, String session) {
        mUids = uids;
        mFields = fields;
        mType = type;
        mUserNames = userNames;
        mSession = session;
    }
}
