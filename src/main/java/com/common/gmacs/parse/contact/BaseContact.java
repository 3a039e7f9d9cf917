package com.common.gmacs.parse.contact;

/** Someone the IM knows by id and source (a user below 10000, a group from 10000). */
public class BaseContact {
    protected String id;
    protected int source;
    protected String name;
    protected String avatar;

    /**
     * id and source have no setters. name and avatar stay null until they are set or filled by a
     * subclass.
     */
    public BaseContact(String id, int source) {
        this.id = id;
        this.source = source;
    }

    public String getId() { return id; }
    public int getSource() { return source; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
