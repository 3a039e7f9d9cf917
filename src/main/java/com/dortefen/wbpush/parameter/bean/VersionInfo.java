package com.dortefen.wbpush.parameter.bean;

/**
 * The protocol version and app id that every request carries; two are equal when both match.
 */
public class VersionInfo {
    public int version;
    public String appid;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VersionInfo)) {
            return false;
        }
        VersionInfo v = (VersionInfo) o;
        // Only version and app id are compared, so two heads for different devices with the same
        // version and app id are equal.
        return version == v.version && (appid == null ? v.appid == null : appid.equals(v.appid));
    }

    @Override
    public int hashCode() {
        // Uses only the two fields that equals compares, so equal heads always hash alike.
        return version + (appid == null ? 0 : appid.hashCode());
    }
}
