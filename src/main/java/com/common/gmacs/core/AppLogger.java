package com.common.gmacs.core;

import com.common.gmacs.utils.GLog;

class AppLogger {
    /**
     * Logs at info level under the fixed tag "gmacs".
     */
    static void i(String msg) {
        GLog.i("gmacs", msg);
    }
}
