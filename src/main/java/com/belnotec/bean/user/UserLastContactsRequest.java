package com.belnotec.bean.user;

/** Asks for the users last talked with, a page at a time. */
public class UserLastContactsRequest {
    /** The page asked for next, shared by the screens that ask. */
    public static int mPageSize = 1;
}
