package com.common.gmacs.core;

/** The codes the call requests hand to their callers. */
public class GmacsResultCode {
    /**
     * Callers compare these codes by value, so existing numbers must not change.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int REQUEST_TIMEOUT = 2;
    public static final int REQUEST_NET_ERROR = 3;
    public static final int PARSE_ERROR_UNKNOW = 4;
}
