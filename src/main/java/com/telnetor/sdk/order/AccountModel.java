/*
 * Plain data holder for an account's type, money amount, name and user id, all kept as strings.
 */
package com.telnetor.sdk.order;

public class AccountModel {
	public String account_type;

	public String money;

	public String account_name;

	public String userid;

}
