package com.dortefen.loginsdk.login.network;

import android.content.Context;

import com.dortefen.loginsdk.login.LoginConfig;

/**
 * The client's identity that the login requests carry in their user agent.
 */
public class NetworkConfig {
    private static NetworkConfig instance;
    private final String packageName;

    private NetworkConfig(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized NetworkConfig getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new NetworkConfig(context.getApplicationContext());
        }
        return instance;
    }

    public String getPuid() {
        return "";
    }

    public String getKznAppKey() {
        // Read from LoginConfig on each call, so later changes show; getAppKey gives the same
        // value.
        return LoginConfig.appId;
    }

    public String getClientId() {
        return packageName;
    }

    public String getPartner() {
        return LoginConfig.channel;
    }

    public String getAppKey() {
        return LoginConfig.appId;
    }

    public String getSource() {
        return LoginConfig.clientSource;
    }
}
