/*
 * Adds an int status to PassportCommonBean, with named constants for the known status values.
 */
package com.dortefen.loginsdk.model;

import java.io.Serializable;

public class LoginResBean extends PassportCommonBean implements Entity, Serializable {

    public static final int LOGIN_SUCCESS = 0;

    public static final int ACCOUNT_LOCKED = 1;

    public static final int SYSTEM_ERROR = -1;
    
    public static final int ACCOUNT_CHANGED = 6;
    
    public static final int ACCOUNT_UNLOGIN = 9;
    
    /**
     * Defaults to 0, which equals LOGIN_SUCCESS, so an instance whose status was never set reads
     * as success.
     */
    private int status;
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }

}
