/*
 * Static helpers that turn ParamList data into the pieces of an OkHttp request: a URL with a query
 * string, a body and headers.
 */
package com.telnetor.sdk.http;

import java.util.List;

import com.telnetor.sdk.body.RequestBodyFactory;

import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {

    public static String buildUrl(String url, List<Param> queryParams) {

        // Names and values are appended as they are, without encoding. For example, "/order" with
        // (id, 7) and (n, a) gives "/order?id=7&n=a". An empty or null list leaves the URL
        // unchanged.
        StringBuilder sb = new StringBuilder(url);

        if (null != queryParams && queryParams.size() > 0) {
            sb.append("?");
            for (Param param : queryParams) {
                sb.append(param.name).append("=")
                        .append(param.value)
                        .append("&");
            }
            // Removes the single trailing "&" left by the loop.
            int lastIndexOfAnd = sb.lastIndexOf("&");
            if (lastIndexOfAnd == sb.length() - 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        return sb.toString();
    }

    public static RequestBody createBody(int bodyType, ParamList bodyParams) {
        RequestBody body = null;

        switch (bodyType) {
            case 1:
                body = RequestBodyFactory.buildMultipartBody(bodyParams);
                break;
            case 2:
                body = RequestBodyFactory.buildFormBody(bodyParams);
                break;
            default:
                break;
        }

        return body;
    }


    public static void addHeaders(Request.Builder builder, ParamList headers) {
        if (null != headers && headers.size() > 0) {
            for (Param param : headers) {
                // Headers whose value is not a String are skipped without notice; repeated names
                // are all added.
                if (param.value instanceof String) {
                    builder.addHeader(param.name, (String) param.value);
                }
            }
        }
    }
}
