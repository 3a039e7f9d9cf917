/*
 * Auth-login result; adds no members to PassportCommonBean.
 */
package com.dortefen.loginsdk.model;

public class AuthResult extends PassportCommonBean {
}
