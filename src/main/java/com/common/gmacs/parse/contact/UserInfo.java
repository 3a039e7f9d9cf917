package com.common.gmacs.parse.contact;

import com.dortefen.wchat.api.bean.ContactInfo;

/** A user or a group as the contact calls return it. */
public class UserInfo extends BaseContact {
    protected int gender;
    protected String extra;
    protected Remark remark;

    public UserInfo(String id, int source) {
        super(id, source);
    }

    public int getGender() { return gender; }
    public String getExtra() { return extra; }
    public Remark getRemark() { return remark; }

    /** Takes the fields the SDK holds for this contact. */
    public void parseFromSDK(ContactInfo info) {
        // Without user_info nothing changes, including the remark and any earlier values.
        if (info == null || info.user_info == null) {
            return;
        }
        name = info.user_info.user_name;
        avatar = info.user_info.avatar;
        gender = info.user_info.gender;
        extra = info.user_info.extra;
        // A new Remark replaces the old one on every parse, even when both of its parts are null.
        remark = new Remark(info.remark_name, info.remark);
    }
}
