package com.dortefen.wchat.api.bean;

/** A user or group as the SDK stores it; sources from 10000 up are groups. */
public class UserInfo {
    public String user_id;
    /**
     * Values of 10000 and up stand for a group, and values below that stand for a user.
     */
    public int user_source;
    public String user_name;
    public String avatar;
    public int gender;
    public String extra;
}
