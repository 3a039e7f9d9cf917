/*
 * Holds a text value whose getter may throw AuthFailureError.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import com.android.volley.AuthFailureError;

public interface TextHolder {

    void setText(String text);

    String getText() throws AuthFailureError;
}
