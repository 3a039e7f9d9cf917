/*
 * Initializes LoginPrefs with the application context and stores the two constructor strings
 * through its setters, as one InitStep.
 */
package com.dortefen.loginsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

public class SpInitStep implements InitStep {
    private String accountName;
    private String tokenValue;

    public SpInitStep(@NonNull Context context, String accountName, String tokenValue) {
        this.accountName = accountName;
        this.tokenValue = tokenValue;
    }

    @Override
    public boolean process(Context context) {
        boolean result = true;
        try {
            // An exception from init or from either setter is logged and makes process return
            // false. Any setters after the failing call are skipped.
            LoginPrefs.init(context.getApplicationContext());
            LoginPrefs.setLon(tokenValue);
            LoginPrefs.setLat(accountName);
        } catch (Exception e) {
            SdkLogger.logException("init sp failed", e);
            result = false;
        }
        return result;
    }
}
