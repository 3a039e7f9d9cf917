/*
 * Routes every static logging call through the replaceable printer, so the active LogPrinter
 * decides whether anything is printed. log uses the shared tag, logWithTag uses the given one, and
 * logObject formats through the printer before printing.
 */
package com.dortefen.xxzl.deviceid.util;

public class DeviceIdLog {
    /**
     * Public and mutable, and read at each log call, so a change affects only later messages.
     */
    public static String tag = "ADSDK";

    /**
     * By default all logging is discarded and toLogString returns an empty string. Output appears
     * only if another LogPrinter is assigned.
     */
    protected static LogPrinter printer = new NoOpLogPrinter();

    public static void logException(Exception e) {
        printer.printException(e);
    }

    public static void logObject(Object object) {
        log(toLogString(object));
    }

    public static void log(String msg) {
        printer.print(tag, msg);
    }

    /**
     * The tag argument is used instead of the static tag.
     */
    public static void logWithTag(String tag, String msg) {
        printer.print(tag, msg);
    }

    public static String toLogString(Object obj) {
        return printer.format(obj);
    }

    /**
     * Protected, so a replacement printer can be assigned from a subclass or from the same
     * package.
     */
    protected static interface LogPrinter {
        void printException(Exception e);
        void print(String tag, String msg);
        String format(Object obj);
    }

    protected static class NoOpLogPrinter implements LogPrinter {
        @Override
        public void printException(Exception e) {
        }

        @Override
        public void print(String tag, String msg) {
        }

        @Override
        public String format(Object obj) {
            return "";
        }
    }
}
