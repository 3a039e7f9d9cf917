package com.belnotec.bean.user;

/** One profile field of a user (2 user name, 3 nick name, 23 real name, 39 smart recommend, ...). */
public class UserInfoValue {
    private int field;
    private String infoValue;

    /**
     * For filling by setters; until they run, field stays 0 and infoValue stays null.
     */
    public UserInfoValue() {}

    public UserInfoValue(int field, String infoValue) {
        this.field = field;
        this.infoValue = infoValue;
    }

    public int getField() { return field; }
    public void setField(int field) { this.field = field; }
    public String getInfoValue() { return infoValue; }
    public void setInfoValue(String infoValue) { this.infoValue = infoValue; }
}
