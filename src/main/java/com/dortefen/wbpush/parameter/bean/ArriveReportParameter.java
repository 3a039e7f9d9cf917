package com.dortefen.wbpush.parameter.bean;

/**
 * One arrival or click of a message; op is "1" for an arrival, "2" for a click.
 */
public class ArriveReportParameter extends DeviceIDInfo {
    public String userid;
    public String time;
    public String pn;
    public String appver;
    public String msgid;
    public String op;
    public String pushtype;

    /**
     * Names the two kinds that the op string stands for: ARRIVE is "1" and CLICK is "2".
     */
    public enum OperateType { ARRIVE, CLICK }

    /**
     * The head's fields are copied as values, so a later change to the head does not reach this
     * report.
     */
    public ArriveReportParameter(DeviceIDInfo head, String userid, String time, String pn, String appver, String msgid, String op, String pushtype) {
        super(head);
        this.userid = userid;
        this.time = time;
        this.pn = pn;
        this.appver = appver;
        this.msgid = msgid;
        this.op = op;
        this.pushtype = pushtype;
    }
}
