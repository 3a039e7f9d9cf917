package com.dortefen.wbpush.parameter.bean;

/**
 * Carries a user id, time, package name and app version along with the head's three fields, which
 * are read once when this object is built.
 */
public class AliveReportParameter extends DeviceIDInfo {
    public String userid;
    /** Seconds, as a decimal string. */
    public String time;
    public String pn;
    public String appver;

    public AliveReportParameter(DeviceIDInfo head, String userid, String time, String pn, String appver) {
        super(head);
        this.userid = userid;
        this.time = time;
        this.pn = pn;
        this.appver = appver;
    }
}
