/*
 * Builds an immutable OkHttp Request once, in the constructor, from the values gathered by the
 * nested Builder. The request URL comes from the path plus query parameters via
 * HttpUtils.buildUrl. Headers are copied by HttpUtils.addHeaders, and the body is chosen from
 * bodyType by HttpUtils.createBody.
 */
package com.telnetor.sdk.http;

import okhttp3.Request;

public class HttpRequest {
    private String url;
    private String path;
    private Request request;
    public HttpRequest(Builder builder) {
        Request.Builder req = new Request.Builder();
        // url is only stored for getUrl; the OkHttp request's address is built from path and
        // query, so the path must be set through setPathAndQuery.
        url = builder.url;
        path = builder.path;
        req.tag(builder.tag);
        req.url(HttpUtils.buildUrl(builder.path, builder.query));
        HttpUtils.addHeaders(req, builder.headers);
        // With the default method GET and bodyType 0, createBody returns null, which OkHttp
        // requires for GET. Methods that need a body, such as POST, need bodyType 1 or 2.
        req.method(builder.method, HttpUtils.createBody(builder.bodyType, builder.bodyParams));

        this.request = req.build();
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Returns the OkHttp request's accessor value, which HttpClient uses as the key for active
     * calls.
     */
    public Object getBody() {
        return this.request.body();
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {

        // 请求的tag
        private Object tag;

        // 请求地址
        private String url;

        // 请求路径
        private String path;

        // 路径后面跟的参数
        private ParamList query;

        // 请求方法
        private String method = "GET";


        /**
         * Selects the body encoding in HttpUtils.createBody: 1 is multipart, 2 is form, and any
         * other value means no body.
         */
        private int bodyType;

        // 请求头参数
        private ParamList headers;

        // 请求正文参数
        private ParamList bodyParams;

        private boolean cacheEnabled = false;//是否开启缓存，默认不开启

        private int cacheSeconds = 60 * 60;//默认1小时缓存时间

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setBody(int bodyType, ParamList params) {
            this.bodyType = bodyType;
            this.bodyParams = params;
            return this;
        }

        public Builder setHeaders(ParamList headers) {
            this.headers = headers;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setPathAndQuery(String path, ParamList query) {
            this.path = path;
            this.query = query;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
