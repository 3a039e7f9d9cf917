package com.dortefen.loginsdk.utils.authlogin;

import android.util.Base64;

/**
 * The auth-login token as handed over in text: Base64.
 */
public class AuthTokenParser {
    public static byte[] decode(String token) {
        // Malformed Base64 throws IllegalArgumentException.
        return Base64.decode(token, Base64.DEFAULT);
    }
}
