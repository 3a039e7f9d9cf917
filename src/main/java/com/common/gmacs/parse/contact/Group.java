package com.common.gmacs.parse.contact;

/** A group talk; its source is 10000 or more. */
public class Group extends UserInfo {
    /**
     * The source is taken as given; nothing here checks that it is 10000 or more.
     */
    public Group(String id, int source) {
        super(id, source);
    }
}
