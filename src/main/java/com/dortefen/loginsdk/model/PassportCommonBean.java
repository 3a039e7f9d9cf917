package com.dortefen.loginsdk.model;

import org.apache.http.cookie.Cookie;

import java.util.List;

/**
 * Common passport answer: code and message, plus the data fields the passport parsers fill.
 */
public class PassportCommonBean implements Entity {
    /**
     * The answer code; it stays 0 until a parser sets it.
     */
    private int code;
    private String msg;
    private String errorMsg;
    private String data;
    private String ppu;
    private String userId;
    private String token;
    private String warnkey;
    private String mobile;
    private String vcodekey;
    private String deviceId;
    private String title;
    private String url;
    private String uname;
    /**
     * The cookies of the answer; null until set. The setter keeps the caller's list itself, so
     * later changes to that list show here.
     */
    private List<Cookie> cookies;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getPpu() { return ppu; }
    public void setPpu(String ppu) { this.ppu = ppu; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getWarnkey() { return warnkey; }
    public void setWarnkey(String warnkey) { this.warnkey = warnkey; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getVcodekey() { return vcodekey; }
    public void setVcodekey(String vcodekey) { this.vcodekey = vcodekey; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    /**
     * Returns the held list itself, so changes made through it change this bean.
     */
    public List<Cookie> getCookies() { return cookies; }
    public void setCookies(List<Cookie> cookies) { this.cookies = cookies; }
}
