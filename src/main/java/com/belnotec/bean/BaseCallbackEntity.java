package com.belnotec.bean;

/** What a logic call hands back: the server's answer code and the parsed answer. */
public class BaseCallbackEntity {
    /**
     * LogicCall sets this after the answer is read, so subclasses never fill it themselves.
     */
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
