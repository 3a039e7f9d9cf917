/*
 * Mutable bean holding an account's id, name and type as plain strings. The setters store values
 * as given without validation, so any field stays null until it is set.
 */
package com.dortefen.loginsdk.model;

public class AccountDetail extends AbstractBean {
    private String accountId;
    private String accountName;
    private String accountType;

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
