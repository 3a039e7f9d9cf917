package com.belnotec.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtil {
    /**
     * Returns the whole trace, causes included, as printStackTrace prints it.
     */
    public static String getStackTraceString(Throwable e) {
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w));
        return w.toString();
    }
}
