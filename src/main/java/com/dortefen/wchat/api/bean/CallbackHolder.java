package com.dortefen.wchat.api.bean;

/** What a native event carries to the handler thread: its error, its result and its callback. */
public class CallbackHolder {
    /**
     * The values are read back only by casts, and the event code decides each type, so the code
     * that fills the holder and the code that reads it must agree on those types.
     */
    private Object errorInfo;
    private Object obj;
    private Object callback;

    public Object getErrorInfo() { return errorInfo; }
    public void setErrorInfo(Object errorInfo) { this.errorInfo = errorInfo; }
    public Object getObj() { return obj; }
    public void setObj(Object obj) { this.obj = obj; }
    public Object getCallback() { return callback; }
    public void setCallback(Object callback) { this.callback = callback; }
}
