package com.dortefen.loginsdk.utils;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;

/**
 * 增加HttpClient在运行中的扩展功能
 * 
 */
public interface ExtendedHttpClient extends HttpClient {

    /**
     * 添加interceptor
     */
    public void addRequestInterceptor(final HttpRequestInterceptor itcp);

    /**
     * cookie
     */
    public CookieStore getCookieStore();
}
