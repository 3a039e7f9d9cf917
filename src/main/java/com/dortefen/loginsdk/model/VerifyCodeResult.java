package com.dortefen.loginsdk.model;

/**
 * Passport response carrying a code, message, ticket, sign, retry count and extra. Message and
 * code override the accessors of the base bean and are kept in this class's own fields.
 */
public class VerifyCodeResult extends PassportCommonBean implements Entity {
    private int code;
    private String extra;
    private String message;
    private int retryCount;
    private String sign;
    private String ticket;

    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public String getMsg() {
        return this.message;
    }

    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public void setMsg(String message2) {
        this.message = message2;
    }

    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public int getCode() {
        return this.code;
    }

    @Override // com.dortefen.loginsdk.model.PassportCommonBean
    public void setCode(int code2) {
        this.code = code2;
    }

    public String getTicket() {
        return this.ticket;
    }

    public void setTicket(String ticket2) {
        this.ticket = ticket2;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign2) {
        this.sign = sign2;
    }

    public void setRetryCount(int retryCount2) {
        this.retryCount = retryCount2;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra2) {
        this.extra = extra2;
    }
}
