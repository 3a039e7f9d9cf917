package com.common.gmacs.parse.pubcontact;

import com.dortefen.wchat.api.bean.UserInfo;

/** A public account: its id, source, name and avatar. */
public class PublicContactInfo {
    public final String userId;
    public final int userSource;
    public final String name;
    public final String avatar;

    /**
     * The SDK fields are copied once. A null info throws NullPointerException.
     */
    public PublicContactInfo(UserInfo info) {
        userId = info.user_id;
        userSource = info.user_source;
        name = info.user_name;
        avatar = info.avatar;
    }
}
