/*
 * Ability to clear stored data; SdkLogger.clearLogs calls it when its logger implements this.
 */
package com.dortefen.loginsdk.log;

public interface Clearable {
    void clear();
}
