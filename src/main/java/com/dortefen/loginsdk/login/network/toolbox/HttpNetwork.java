package com.dortefen.loginsdk.login.network.toolbox;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.dortefen.loginsdk.login.network.NetworkConfig;

/**
 * The network that performs the login requests over the given HTTP stack.
 */
class HttpNetwork extends BasicNetwork {
    HttpNetwork(HttpStack stack, NetworkConfig config) {
        // Status handling and response reading are volley's BasicNetwork unchanged.
        super(stack);
    }
}
