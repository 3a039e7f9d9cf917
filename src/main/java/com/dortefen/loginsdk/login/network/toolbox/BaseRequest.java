/*
 * Base for requests in this package that turn an HTTP response into a typed result and carry
 * cookies, extra headers and an optional file body. The map given to the constructor becomes the
 * URL query for method 0 and the form parameters for other methods. Entries added through addParam
 * and addParams are what getHeaders returns. parseNetworkResponse decodes the body to a string,
 * hands it to the subclass's parseBody and then records Set-Cookie values, which getCookies reads
 * back. The body is either one raw file or a multipart entity, never both, and the file methods
 * accept only methods 1, 2 or 7.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.dortefen.loginsdk.login.network.NetworkLog;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dortefen.loginsdk.login.network.Request;
import com.android.volley.Response;
import com.dortefen.loginsdk.login.network.ResponseListener;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.cookie.BasicClientCookie;

public abstract class BaseRequest<T> extends Request<T>{
    /**
     * Null until parseCookies runs, and reset to null when a response has no Set-Cookie header.
     */
    private List<Cookie> cookies;
    /**
     * Returned by getHeaders, so entries added here go out as request headers.
     */
    private Map<String, String> params;
    /**
     * Appended to the URL for method 0, and returned through RequestParams.prepareParams by
     * getParams.
     */
    private final Map<String, String> headers;
    /**
     * Null unless setRawFile or a multipart method has set it; it also decides what
     * getBodyContentType returns.
     */
    private HttpEntity entity;
    /**
     * Records which kind of entity was set, so that raw and multipart bodies stay exclusive.
     */
    private BodyType bodyType = BodyType.NONE;

    enum BodyType {
        NONE, RAW, MULTIPART
    }

    public BaseRequest(int method, String url, Map<String, String> headers, ResponseListener<T> listener) {
        super(method, method == 0 ? RequestParams.appendToUrl(url, headers) : url, listener);
        this.headers = headers;
        params = new HashMap<String, String>();
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        T t = null;
        try {
            // The bytes first go through RequestParams.decodeBody with the headers, then are
            // decoded with the charset from the response headers, or UTF-8 when none is given.
            String jsonString = new String(
                    RequestParams.decodeBody(response.data, response.headers),
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            NetworkLog.debug("BaseRequset|return string=" + jsonString);
            t = parseBody(jsonString);
            // keep the cookies sent with the response
            parseCookies(response.headers);
        } catch (VolleyError error) {
            // A VolleyError from parseBody is passed on unchanged, and any other exception is
            // wrapped in a new VolleyError below; in both cases the cookies of this response are
            // not recorded.
            NetworkLog.error("BaseRequest parse", error);
            return Response.error(error);
        } catch (Exception e) {
            NetworkLog.error("BaseRequest parse", e);
            return Response.error(new VolleyError(e));
        }
        // Passes null as the cache entry, unlike SimpleGetRequest, which builds one from the
        // headers.
        return Response.success(t, null);
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener, which the listener-less subclass constructors pass, means the result is
        // dropped.
        if (getListener() != null) {
            getListener().onSuccess(response);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return RequestParams.prepareParams(headers);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return params;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return super.getBody();
    }

    @Override
    public String getBodyContentType() {
        // With no entity the body is sent as form-encoded parameters; otherwise the entity's own
        // type is used, such as multipart with its boundary.
        return entity != null ? entity.getContentType().getValue() : "application/x-www-form-urlencoded";
    }

    @Override
    public HttpEntity getBodyEntity() throws AuthFailureError {
        return entity;
    }

    public List<Cookie> getCookies() {
        return cookies;
    }

    protected List<Cookie> parseCookies(Map<String, String> headers) {
        List<Cookie> cookies = null;
        // Only the single value stored under Set-Cookie is read, since the map holds one value per
        // name.
        String cookiesStr = headers.get("Set-Cookie");
        if (cookiesStr != null) {
            // several cookies are joined with '>' in one header value
            String[] cookieStrings = cookiesStr.split(">");
            cookies = new ArrayList<>();
            for (String cookieStr : cookieStrings) {
                // Group 1 is the text before the first '=', and group 2 is the value up to ';' or
                // a quote, with optional quotes dropped. Example: sid="abc"; Path=/ gives name sid
                // and value abc. Because find runs once per segment, attributes such as Path are
                // ignored, and a segment with no '=' adds nothing.
                Pattern pattern = Pattern.compile("([^=]+)=\"?([^\\;\"]*)\"?;?\\s?");
                Matcher matcher = pattern.matcher(cookieStr);
                if (matcher.find()) {
                    String name = matcher.group(1);
                    String value = matcher.group(2);
                    cookies.add(new BasicClientCookie(name, value));
                }
            }
        }
        this.cookies = cookies;
        return cookies;
    }

    /**
     * subclass should override this method to parse response body
     */
    protected abstract T parseBody(String body) throws Exception;

    public void addParams(Map<String, String> params) {
        this.params.putAll(params);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void setRawFile(File file) {
        int method = getMethod();
        // A second call replaces the earlier raw file, because the entity is overwritten. The call
        // is rejected once a multipart part exists, and on any method other than 1, 2 or 7.
        if (method == 1 || method == 2 || method == 7) {
            if (bodyType == BodyType.MULTIPART) {
                throw new IllegalArgumentException("you have already add multipart file");
            } else {
                bodyType = BodyType.RAW;
                entity = new FileEntity(file, "application/octet-stream");
            }
        } else {
            throw new IllegalArgumentException("method should be any of post, put and patch");
        }
    }

    /**
     * Parts accumulate on one shared MultipartEntity. A null or empty contentType defaults to
     * application/octet-stream, and the call throws if a raw file is already set.
     */
    public void addMultipartFile(String partName, String fileName, File file, String contentType) {
        int method = getMethod();
        if (method == 1 || method == 2 || method == 7) {
            if (bodyType == BodyType.RAW) {
                throw new IllegalArgumentException("you have already add raw file");
            }
            bodyType = BodyType.MULTIPART;
            if (entity == null) {
                entity = new MultipartEntity();
            }
            contentType = TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType;
            FileBody contentBody = new FileBody(file, fileName, contentType, null);
            ((MultipartEntity) entity).addPart(partName, contentBody);
        } else {
            throw new IllegalArgumentException("method should be any of post, put and patch");
        }
    }

    public void addMultipartParams(Map<String, String> params) {
        int method = getMethod();
        if (method == 1 || method == 2 || method == 7) {
            // This check comes before the empty check, so even an empty map throws on a request
            // that has a raw file.
            if (bodyType == BodyType.RAW) {
                throw new IllegalArgumentException("you have already add raw file");
            }
            // A null or empty map leaves the body type unchanged, so it does not block a later
            // setRawFile.
            if (params == null || params.isEmpty()) {
                return;
            }
            bodyType = BodyType.MULTIPART;
            if (entity == null) {
                entity = new MultipartEntity();
            }
            try {
                Charset charset = Charset.forName("utf-8");
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with null values are skipped; every other value becomes a UTF-8
                    // text/plain part.
                    if (entry.getValue() != null) {
                        StringBody contentBody = new StringBody(entry.getValue(), "text/plain", charset);
                        ((MultipartEntity) entity).addPart(entry.getKey(), contentBody);
                    }
                }
            } catch (UnsupportedEncodingException e) {

            }
        } else {
            throw new IllegalArgumentException("method should be any of post, put and patch");
        }
    }
}
