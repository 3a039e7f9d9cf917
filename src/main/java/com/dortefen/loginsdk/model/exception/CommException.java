/*
 * Checked exception carrying a detail message plus an optional extra string. extra stays null when
 * the single-argument constructor is used, and getExtra returns it as stored.
 */
package com.dortefen.loginsdk.model.exception;

public class CommException extends Exception {

    private static final long serialVersionUID = 1L;
    private String extra;

    public CommException(String detailMessage) {
        super(detailMessage);
    }

    public CommException(String detailMessage, String extra) {
        super(detailMessage);
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public CommException sendLogToService(String tag, String subtag) {
        return this;
    }
}
