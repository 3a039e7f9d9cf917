package com.dortefen.loginsdk.login.network.toolbox;

import android.net.Uri;

import org.apache.http.NameValuePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Request parameters: from name-value pairs to a map, onto a GET url, and the answer's body.
 */
public class RequestParams {
    public static Map<String, String> toMap(NameValuePair[] pairs) {
        Map<String, String> map = new HashMap<>();
        // Null pairs are skipped; a repeated name keeps the last value.
        for (NameValuePair pair : pairs) {
            if (pair != null) {
                map.put(pair.getName(), pair.getValue());
            }
        }
        return map;
    }

    static String appendToUrl(String url, Map<String, String> params) {
        // Null url, null params or an empty map returns the url unchanged.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out of the query, whereas prepareParams sends them as empty.
            if (entry.getValue() != null) {
                // The builder encodes names and values and keeps any query the url already has.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    static Map<String, String> prepareParams(Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null becomes "" so the body never holds null; a null map gives an empty one.
                map.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return map;
    }

    static byte[] decodeBody(byte[] data, Map<String, String> headers) throws IOException {
        // Only gzip is unpacked, matched without regard to case; the header name itself must be
        // exactly "Content-Encoding".
        if (headers == null || !"gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
            return data;
        }
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Copies in 4096-byte steps until the stream ends.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
