/*
 * Passport response carrying the list of bound accounts, each a public type and name pair. The
 * getter returns the stored list itself, so callers share it.
 */
package com.dortefen.loginsdk.model;

import java.util.ArrayList;

public class BindAccountResult extends PassportCommonBean {
    private ArrayList<BindAccount> accounts;

    public void setAccounts(ArrayList<BindAccount> accounts) {
        this.accounts = accounts;
    }

    public ArrayList<BindAccount> getAccounts() {
        return this.accounts;
    }

    public static class BindAccount {
        public String type;
        public String name;
    }
}
