package com.dortefen.certify;

/**
 * Result codes of a certify step: the flow's own (success, cancel) and those the server answers.
 */
public enum ErrorCode {
    /**
     * The flow's own codes, 0 and -1, stay apart from the server's six-digit ones.
     */
    SUCCESS(0), CANCEL(-1), idcard_more_error(100001), authface_passed(100002), feedbak_ing(100003), faceauth_error(100004);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
