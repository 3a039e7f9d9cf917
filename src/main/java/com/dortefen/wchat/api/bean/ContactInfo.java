package com.dortefen.wchat.api.bean;

/** A contact of the user's list: the user, the user's remark and flags. */
public class ContactInfo {
    /** Which contacts a list holds. */
    public enum ContactType {
        CONTACT_TYPE_ALL, CONTACT_TYPE_USER, CONTACT_TYPE_GROUP
    }

    /**
     * A user_source of 10000 or more makes this contact a group, as UserInfo's comment states.
     */
    public UserInfo user_info;
    public String remark_name;
    public String remark;
    public boolean is_star;
    public boolean is_silent;
    public boolean is_top;
    public String contact_extension;
}
