package com.dortefen.wbpush.parameter.bean;

/**
 * A head without a devid, which sends the full device info in its place, as before a device id is
 * known.
 */
public class DeviceIDParameter extends VersionInfo {
    public DeviceInfo info;

    public DeviceIDParameter(int version, String appid, DeviceInfo info) {
        this.version = version;
        this.appid = appid;
        this.info = info;
    }
}
