package com.common.gmacs.core;

/** The call server's answers: the error code of a result, and the codes of a failed request. */
class StatusCode {
    /**
     * Success and in-call are strings; the failure codes below are negative ints.
     */
    static final String STATE_SUCCESS = "0";
    static final String RESULT_IN_CALL = "1";
    static final int RESULT_ERROR = -1;
    static final int RESULT_CALL_TIMEOUT = -2;
    static final int RESULT_NETWORK_ERROR = -3;
}
