/*
 * Pairs each failure with a numeric code and a message for the user, and the getters return both
 * unchanged.
 */
package com.telnetor.sdk.error;

public enum ErrorCode {
    EMPTY_RESULT(0, "没有数据"),
    DECRYPT_RESULT(10001, "解密失败"),
    PARSE_ERROR(10002, "数据解析异常！"),
    PARSE_NO_PERMISSION(10003, "您没有权限访问此服务"),
    NET_CHANNEL_INVALID(10004, "网络异常，请检查您的网络"),
    /**
     * Three network codes share one message, so only the code tells them apart.
     */
    NET_UNAVAILABLE(10005, "网络异常，请检查您的网络"),
    SOCKET_DISCONNECTED(10006, "网络异常，请检查您的网络"),
    UNKNOWN(-1, "unknown");

    private int code;
    private String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
