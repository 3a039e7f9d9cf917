package com.dortefen.wbpush.parameter.bean;

import com.google.gson.Gson;

public class DeviceInfo {
    public String brand;
    public String imei;
    public String mac;
    public String appver;
    public String devtmodel;
    public String osver;
    public String appid;
    public String pn;
    public String ip;
    public String sdkversion;
    public String android_id;
    public String bt_mac;
    public String pseudo_unique_id;
    public Location location;

    public static class Location {
        public String lat;
        public String lon;
    }

    /** Same fields, as they are sent. */
    @Override
    public boolean equals(Object o) {
        // Compares the Gson JSON of both objects. A subclass that adds fields is therefore unequal
        // to a plain DeviceInfo with the same fields. A new Gson is built on every call.
        return o instanceof DeviceInfo && new Gson().toJson(this).equals(new Gson().toJson(o));
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON string that equals compares, so equal objects always get equal
        // hashes.
        return new Gson().toJson(this).hashCode();
    }
}
