/*
 * Plain bean carrying an int status, a token and a DetailInfo; DetailInfo exposes title and url as
 * public fields with no accessors.
 */
package com.dortefen.loginsdk.model;

public class StatusInfo implements Entity {
    /**
     * Defaults to 0 until setStatus is called.
     */
    private int status;
    private String token;
    private DetailInfo detail;

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public DetailInfo getDetail() {
        return detail;
    }
    public void setDetail(DetailInfo detail) {
        this.detail = detail;
    }

    public static class DetailInfo {
        public String title;
        public String url;
    }
}
