/*
 * Gives out account auth tokens from the Android AccountManager through the TextHolder interface.
 * getText fetches a token for the stored account and token type, and setText invalidates a given
 * token instead of storing it. Every failure path in getText ends in an AuthFailureError.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.AuthFailureError;

public class AccountTokenProvider implements TextHolder {

	private final AccountManager accountManager;
	private final Account account;
	private final String authTokenType;
	/**
	 * Passed to getAuthToken as its notify flag; the three-argument constructor sets it to false.
	 */
	private final boolean notifyAuthFailure;

	public AccountTokenProvider(Context context, Account account, String authTokenType) {
		this(context, account, authTokenType, false);
	}

	public AccountTokenProvider(Context context, Account account, String authTokenType, boolean notifyAuthFailure) {
		this(AccountManager.get(context), account, authTokenType, notifyAuthFailure);
	}

	/**
	 * Package-private so an AccountManager can be passed in directly instead of being looked up
	 * from a Context.
	 */
	AccountTokenProvider(AccountManager accountManager, Account account, String authTokenType, boolean notifyAuthFailure) {
		this.accountManager = accountManager;
		this.account = account;
		this.authTokenType = authTokenType;
		this.notifyAuthFailure = notifyAuthFailure;
	}

	/**
	 * Returns the Account being used by this token provider.
	 *
	 * @return The account associated with this account token provider.
	 */
	public Account getAccount() {
		return account;
	}

	@Override
	public String getText() throws AuthFailureError {
		String authToken = null;
		// No handler or callback is given, and future.getResult() blocks until the AccountManager
		// answers, so getText must run off the main thread.
		AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, authTokenType, notifyAuthFailure, null, null);
		Bundle result;
		try {
			result = future.getResult();
		} catch (Exception e) {
			// Any failure while waiting, including cancellation or interruption, is wrapped with
			// its cause.
			throw new AuthFailureError("Error while retrieving auth token", e);
		}

		if (future.isDone() && !future.isCancelled()) {
			// An intent in the result means the user must act before a token can be issued. The
			// intent is handed to the caller inside the AuthFailureError instead of a token.
			if (result.containsKey(AccountManager.KEY_INTENT)) {
				Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
				throw new AuthFailureError(intent);
			}
			authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
		}

		// Reached when the future was cancelled or the result bundle held no token.
		if (authToken == null) {
			throw new AuthFailureError("Got null auth token for type: " + authTokenType);
		}

		return authToken;
	}

	@Override
	public void setText(String text) {
		// Invalidates the given token for this account's type, so the AccountManager no longer
		// hands out that cached value.
		accountManager.invalidateAuthToken(account.type, text);
	}
}
