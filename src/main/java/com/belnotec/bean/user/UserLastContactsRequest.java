package com.belnotec.bean.user;

/** Asks for the users last talked with. */
public class UserLastContactsRequest {
}
