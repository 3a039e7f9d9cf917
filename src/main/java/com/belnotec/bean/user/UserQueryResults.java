package com.belnotec.bean.user;

import java.util.List;

/** The fields found for one user. */
public class UserQueryResults {
    private final long uid;
    /**
     * Holds only the fields that were found; match them by getField, not by position.
     */
    private final List<UserInfoValue> fieldResults;

    public UserQueryResults(long uid, List<UserInfoValue> fieldResults) {
        this.uid = uid;
        this.fieldResults = fieldResults;
    }

    public long getUid() { return uid; }
    public List<UserInfoValue> getFieldResults() { return fieldResults; }
}
