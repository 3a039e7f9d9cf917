package com.dortefen.wbpush.parameter.bean;

/**
 * A server's answer: 0 for success, else an error code with its text.
 */
public class MessageReponseInfo {
    /**
     * 0 means success. Any other value is an error code, and msgdesc holds its text.
     */
    public int msgCode;
    public String msgdesc;
}
