/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package com.dortefen.loginsdk.activity.account;

class AccountStub {
}
