/*
 * Carries a verification-code response. The screens keep getSign as tokenCode after a successful
 * send and compare getCode against a jump code. The remaining fields are plain storage with no
 * logic.
 */
package com.dortefen.loginsdk.model;

/**
 * Passport response carrying a code, message, ticket, sign, retry count and extra. Message and
 * code override the accessors of the base bean and are kept in this class's own fields.
 */
public class VerifyCodeResult extends PassportCommonBean implements Entity {
    /**
     * Backs the overridden getCode and setCode, so callers going through those accessors see this
     * field; it is 0 until set.
     */
    private int code;
    private String extra;
    private String message;
    private int retryCount;
    private String sign;
    private String ticket;

    /**
     * Returns this class's message field, so it is null until setMsg is called on this object.
     */
    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public String getMsg() {
        return this.message;
    }

    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public void setMsg(String message) {
        this.message = message;
    }

    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public int getCode() {
        return this.code;
    }

    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public void setCode(int code) {
        this.code = code;
    }

    public String getTicket() {
        return this.ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * The value the login and register screens store as tokenCode after a successful send.
     */
    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 0 until set, and stored exactly as given.
     */
    public int getRetryCount() {
        return this.retryCount;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
