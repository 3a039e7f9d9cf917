package com.dortefen.loginsdk.login.network.toolbox;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * Makes the HttpClient for the stack of old releases, with the given user agent.
 */
class HttpClientFactory {
    static HttpClient create(String userAgent) {
        DefaultHttpClient client = new DefaultHttpClient();
        // Set once on the client's params, so every request it sends carries this agent.
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        return client;
    }
}
