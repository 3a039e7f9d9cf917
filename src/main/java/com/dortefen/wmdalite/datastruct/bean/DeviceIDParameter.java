package com.dortefen.wmdalite.datastruct.bean;

/**
 * Fields are public and set once here, next to the DeviceInfo they go with.
 */
public class DeviceIDParameter {
    public int version;
    public String appid;
    public DeviceInfo info;

    public DeviceIDParameter(int version, String appid, DeviceInfo info) {
        this.version = version;
        this.appid = appid;
        this.info = info;
    }
}
