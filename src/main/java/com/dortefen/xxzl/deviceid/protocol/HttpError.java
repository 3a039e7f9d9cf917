/*
 * Value holder for an HTTP failure: of sets the code and keeps the empty default description when
 * null is passed, and toString formats both fields.
 */
package com.dortefen.xxzl.deviceid.protocol;

public class HttpError {
    public int code = 0;
    public String description = "";

    public static HttpError of(int code, String description) {
        HttpError error = new HttpError();
        error.code = code;
        if (description != null) {
            error.description = description;
        }
        return error;
    }

    @Override
    public String toString() {
        return "HttpError:<code:" + this.code + ", description " + this.description + ">";
    }
}
