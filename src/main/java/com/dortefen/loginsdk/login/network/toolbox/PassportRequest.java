package com.dortefen.loginsdk.login.network.toolbox;

import com.dortefen.loginsdk.login.network.ResponseListener;
import com.dortefen.loginsdk.parser.BaseParser;

import java.util.Map;

/**
 * A passport call whose answer the given parser reads.
 */
public class PassportRequest<T> extends BaseRequest<T> {
    private final BaseParser parser;

    public PassportRequest(int method, String url, Map<String, String> params, BaseParser parser, ResponseListener<T> listener) {
        super(method, url, params, listener);
        this.parser = parser;
    }

    public PassportRequest(int method, String url, Map<String, String> params, BaseParser parser) {
        this(method, url, params, parser, null);
    }

    public PassportRequest(String url, Map<String, String> params, BaseParser parser, ResponseListener<T> listener) {
        // Method 0 is volley's GET.
        this(0, url, params, parser, listener);
    }

    public PassportRequest(String url, Map<String, String> params, BaseParser parser) {
        this(0, url, params, parser, null);
    }

    public void addHeader(String key, String value) {
        // Goes in through addParam, so it travels with the parameters.
        addParam(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T parseBody(String body) throws Exception {
        // Unchecked cast: a parser returning another type fails only where the result is used.
        return (T) parser.parseAny(body);
    }
}
