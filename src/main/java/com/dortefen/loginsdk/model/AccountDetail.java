package com.dortefen.loginsdk.model;

/**
 * Plain bean for account id, name and type. No field is validated and each may be null.
 */
public class AccountDetail extends AbstractBean {
    private String accountId;
    private String accountName;
    private String accountType;

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName2) {
        this.accountName = accountName2;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId2) {
        this.accountId = accountId2;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType2) {
        this.accountType = accountType2;
    }
}
