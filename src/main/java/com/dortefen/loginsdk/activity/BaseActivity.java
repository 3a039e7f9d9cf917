package com.dortefen.loginsdk.activity;

/**
 * Base of the login screens that host a fragment page; they share BaseFragmentActivity's set-up.
 */
public class BaseActivity extends BaseFragmentActivity {
}
