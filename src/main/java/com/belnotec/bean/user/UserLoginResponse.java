package com.belnotec.bean.user;

import com.belnotec.bean.BaseCallbackEntity;

public class UserLoginResponse extends BaseCallbackEntity {
    /**
     * The user id the server gives for this login.
     */
    private final long uid;

    public UserLoginResponse(long uid) { this.uid = uid; }

    public long getUid() { return uid; }
}
