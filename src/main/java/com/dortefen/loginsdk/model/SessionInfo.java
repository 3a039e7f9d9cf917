package com.dortefen.loginsdk.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * Session data that mixes tokens, cookies and account details. The ticket and open-id accessors do
 * not use the same fields.
 */
public class SessionInfo implements Entity {
    private String accessToken;
    private String avatar;
    private List<Cookie> cookies;
    private String loginType;
    private String refreshToken;
    private String returnUrl;
    private ArrayList<String> scopes;
    private String sessionId;
    private String signature;
    private String ticket;
    private String ticketValue;
    private String uid;
    private String zone;

    /**
     * Ticket values go into ticketValue and not into the field named ticket.
     */
    public void setTicket(String ticket2) {
        this.ticketValue = ticket2;
    }

    public String getTicket() {
        return this.ticketValue;
    }

    public List<Cookie> getCookies() {
        return this.cookies;
    }

    public void setCookies(List<Cookie> cookies2) {
        this.cookies = cookies2;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken2) {
        this.refreshToken = refreshToken2;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature2) {
        this.signature = signature2;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar2) {
        this.avatar = avatar2;
    }

    /**
     * The open id is read from the field named ticket. Keep this mapping in mind if the fields are
     * ever renamed.
     */
    public String getOpenId() {
        return this.ticket;
    }

    public void setOpenId(String ticket2) {
        this.ticket = ticket2;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken2) {
        this.accessToken = accessToken2;
    }

    public ArrayList<String> getScopes() {
        return this.scopes;
    }

    public void setScopes(ArrayList<String> scopes2) {
        this.scopes = scopes2;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public void setLoginType(String loginType2) {
        this.loginType = loginType2;
    }

    public void setSessionId(String sessionId2) {
        this.sessionId = sessionId2;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setUid(String uid2) {
        this.uid = uid2;
    }

    public String getUid() {
        return this.uid;
    }

    public void setZone(String zone2) {
        this.zone = zone2;
    }

    public String getZone() {
        return this.zone;
    }

    public void setReturnUrl(String returnUrl2) {
        this.returnUrl = returnUrl2;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }
}
