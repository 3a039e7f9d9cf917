/*
 * Apache DefaultHttpClient subclass with no behaviour of its own; the superclass already provides
 * addRequestInterceptor and getCookieStore, which satisfies ExtendedHttpClient.
 */
package com.dortefen.loginsdk.utils;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * 自定义http client,若不需要添加特殊属性,也可以使用DefaultHttpClient
 *
 */
public class CustomHttpClient extends DefaultHttpClient implements ExtendedHttpClient {

    public CustomHttpClient() {
        super();
    }

    public CustomHttpClient(ClientConnectionManager conman, HttpParams params) {
        super(conman, params);
    }
}
