package com.dortefen.loginsdk.activity.account;

/**
 * The dynamic-login page's helper, held by the page.
 */
class LoginPageHelper {
}
