package com.common.gmacs.parse.contact;

/** The note the user keeps on a contact: the name shown for it and free text. */
public class Remark {
    private String remarkName;
    private String remark;

    /**
     * Either part may be null, since UserInfo builds one straight from the SDK's fields.
     */
    public Remark(String remarkName, String remark) {
        this.remarkName = remarkName;
        this.remark = remark;
    }

    public String getRemarkName() { return remarkName; }
    public String getRemark() { return remark; }
}
