package com.dortefen.wbpush.parameter.bean;

/**
 * Version, app id and device id: the head of every request after the device id is known.
 */
public class DeviceIDInfo extends VersionInfo {
    public String devid;

    public DeviceIDInfo(int version, String appid, String devid) {
        this.version = version;
        this.appid = appid;
        this.devid = devid;
    }

    /**
     * Copies the three fields one by one, so a later change to the head is not seen here.
     */
    protected DeviceIDInfo(DeviceIDInfo head) {
        this(head.version, head.appid, head.devid);
    }
}
