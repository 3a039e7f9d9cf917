/*
 * Mutable entity for a login session: tokens, ticket, scopes, cookies, uid, zone and return URL,
 * each stored by plain setters without validation or copying. The two ticket fields are mapped
 * unevenly: getTicket and setTicket use ticketValue, while the field named ticket is what
 * getOpenId and setOpenId read and write.
 */
package com.dortefen.loginsdk.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class SessionInfo implements Entity {
    private String accessToken;
    private String avatar;
    /**
     * Apache HTTP cookie objects; the list reference is stored and returned as is, so changes made
     * through either side are shared.
     */
    private List<Cookie> cookies;
    private String loginType;
    private String refreshToken;
    private String returnUrl;
    private ArrayList<String> scopes;
    private String sessionId;
    private String signature;
    /**
     * Backing field for getOpenId and setOpenId, not for getTicket.
     */
    private String ticket;
    /**
     * Backing field for getTicket and setTicket.
     */
    private String ticketValue;
    private String uid;
    private String zone;

    /**
     * Writes ticketValue, so getOpenId does not see this value.
     */
    public void setTicket(String ticket) {
        this.ticketValue = ticket;
    }

    public String getTicket() {
        return this.ticketValue;
    }

    public List<Cookie> getCookies() {
        return this.cookies;
    }

    public void setCookies(List<Cookie> cookies) {
        this.cookies = cookies;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the ticket field, which only setOpenId writes.
     */
    public String getOpenId() {
        return this.ticket;
    }

    public void setOpenId(String ticket) {
        this.ticket = ticket;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public ArrayList<String> getScopes() {
        return this.scopes;
    }

    /**
     * The list is kept by reference, so later changes by the caller show up in getScopes.
     */
    public void setScopes(ArrayList<String> scopes) {
        this.scopes = scopes;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return this.uid;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getZone() {
        return this.zone;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }
}
