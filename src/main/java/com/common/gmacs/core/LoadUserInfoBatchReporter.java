/*
 * Runnable that passes the collector's final errorCode, errorMessage and users to the collector's
 * callback when it runs; users is null when no batch succeeded.
 */
package com.common.gmacs.core;

/**
 * Posted through ClientManager.post so the final batch result reaches the caller only after every
 * batch has finished.
 */
class LoadUserInfoBatchReporter implements Runnable {
    final LoadUserInfoBatchCollector outer;

    LoadUserInfoBatchReporter(LoadUserInfoBatchCollector o) {
        outer = o;
    }

    @Override
    public void run() {
        outer.callback.onGetUserInfoBatch(outer.errorCode, outer.errorMessage, outer.users);
    }
}
