/*
 * Describes a POST target: URL, headers and raw body bytes.
 */
package com.dortefen.xxzl.deviceid.http;

import java.util.HashMap;

public abstract class HttpRequest {
    public abstract String getUrl();

    public abstract HashMap getHeaders();

    public abstract byte[] getBody();
}
