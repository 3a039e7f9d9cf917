/*
 * Mutable holder that pairs an account id with a secret string. Both fields stay null until their
 * setters run.
 */
package com.dortefen.loginsdk.model;

public class AccountBrief extends AbstractBean {
    private String accountId;
    /**
     * Stored and returned exactly as given, with no encoding or checks.
     */
    private String secret;

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
