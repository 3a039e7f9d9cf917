/*
 * Lists two balance account kinds as enum constants.
 */
package com.telnetor.sdk.common;

/**
 * 余额账户类型
 */
public enum BalanceType {
	Balance,
	Balance3;
}
