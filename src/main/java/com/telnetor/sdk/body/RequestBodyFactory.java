/*
 * Turns a ParamList into an OkHttp request body, either a URL-encoded form or multipart form-data.
 * Each param is handled by the runtime type of its value, and values of any other type are
 * dropped. Multipart file parts get a content type guessed from the file name.
 */
package com.telnetor.sdk.body;

import com.telnetor.sdk.http.Param;
import com.telnetor.sdk.http.ParamList;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodyFactory {

    /**
     * Looks up the name's extension in the JDK's file name map; an unknown or extensionless name
     * falls back to application/octet-stream.
     */
    private static String guessMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(fileName);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    public static RequestBody buildFormBody(ParamList params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (Param param : params) {
                // Only String values are encoded and other values are skipped, so a null or empty
                // list gives an empty form.
                if (param.value instanceof String) {
                    String value = (String) param.value;
                    builder.add(param.name, value);
                }
            }
        }
        return builder.build();
    }

    public static RequestBody buildMultipartBody(ParamList params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (params != null && params.size() > 0) {
            for (Param param : params) {
                if (param.value instanceof File) {
                    File file = (File) param.value;
                    String fileName = file.getName();
                    RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                    // For param avatar and file photo.png the part header reads form-data;
                    // name="avatar"; filename="photo.png".
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.name + "\"; filename=\"" + fileName + "\""), fileBody);
                } else if (param.value instanceof String) {
                    String value = (String) param.value;
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.name + "\""), RequestBody.create(null, value));
                }
            }
        }
        // OkHttp refuses to build a multipart body with no parts, so at least one File or String
        // param is needed here.
        return builder.build();
    }
}
