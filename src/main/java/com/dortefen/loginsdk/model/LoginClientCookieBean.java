/*
 * Holds a flat set of client-describing String values, such as platform and brand, each with a
 * getter and setter that store the value as given. The class implements Serializable but does not
 * declare serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field therefore changes that value, and streams written before the change no longer
 * deserialize. toString turns part of the state into comma-separated key=value text.
 */
package com.dortefen.loginsdk.model;

import java.io.Serializable;

public class LoginClientCookieBean implements Entity, Serializable {

    /**
     * All eighteen fields are Strings and default to null. No setter rejects null or empty input.
     */
    private String cimei;
    private String productorid;
    private String ua;
    private String platform;
    private String os;
    private String osv;
    private String cversion;
    private String channelid;
    private String apn;
    private String uid;
    private String mac;
    private String wifiMac;
    private String brand;
    private String cid;
    private String lat;
    private String lon;
    private String owner;
    private String uuid;

    public String getCimei() {
        return cimei;
    }

    public void setCimei(String cimei) {
        this.cimei = cimei;
    }

    public String getProductorid() {
        return productorid;
    }

    public void setProductorid(String productorid) {
        this.productorid = productorid;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getCversion() {
        return cversion;
    }

    public void setCversion(String cversion) {
        this.cversion = cversion;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * getM and setM read and write the mac field, so the accessor name differs from the field name
     * and from the key mac that toString prints.
     */
    public String getM() {
        return mac;
    }

    public void setM(String mac) {
        this.mac = mac;
    }

    /**
     * getR and setR read and write the wifiMac field. toString does not include wifiMac.
     */
    public String getR() {
        return wifiMac;
    }

    public void setR(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Prints only cimei, cid, cversion, channelid, mac, brand, apn, os, platform, ua and uuid, in
     * that order. String concatenation turns a null field into the text null, so a fresh instance
     * prints cimei=null,cid=null and so on through uuid=null.
     */
    @Override
    public String toString() {
        return "cimei=" + cimei + ",cid=" + cid + ",cversion=" + cversion + ",channelid=" + channelid + ",mac=" + mac + ",brand=" + brand + ",apn=" + apn + ",os=" + os
                + ",platform=" + platform + ",ua=" + ua + ",uuid=" + uuid;
    }
}
