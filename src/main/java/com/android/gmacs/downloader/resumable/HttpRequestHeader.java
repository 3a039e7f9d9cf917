package com.android.gmacs.downloader.resumable;

import java.util.HashMap;
import java.util.Map;

/** Headers a download request adds to its calls. */
public class HttpRequestHeader {
    private final HashMap<String, String> headers = new HashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        // Returns the live map, so changes made through it change this header.
        return headers;
    }
}
