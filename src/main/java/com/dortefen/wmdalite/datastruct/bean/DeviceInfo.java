package com.dortefen.wmdalite.datastruct.bean;

import com.dortefen.wmdalite.json.JsonLogic;

public class DeviceInfo {
    public String brand;
    public String imei;
    public String mac;
    public String appver;
    public String devtmodel;
    public String osver;
    public String pn;
    public String ip;
    public Location location;

    public static class Location {
        public String lat;
        public String lon;

        public Location(String lat, String lon) {
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** Same fields, as they are written to JSON. */
    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both compare the same JSON text. That JSON is built again on every
        // call.
        return o instanceof DeviceInfo && JsonLogic.toJsonObject(this).toString().equals(JsonLogic.toJsonObject(o).toString());
    }

    /**
     * Keep this in step with equals, so that equal infos hash alike.
     */
    @Override
    public int hashCode() {
        return JsonLogic.toJsonObject(this).toString().hashCode();
    }
}
