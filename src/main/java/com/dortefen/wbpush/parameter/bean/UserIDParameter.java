package com.dortefen.wbpush.parameter.bean;

/**
 * Carries a user id along with the head's version, app id and device id.
 */
public class UserIDParameter extends DeviceIDInfo {
    public String userid;

    public UserIDParameter(DeviceIDInfo head, String userid) {
        super(head);
        this.userid = userid;
    }
}
