/*
 * Runnable posted by FetchUserInfoBatchCollector once all replies are in; it passes the
 * collector's final code, message and users to its callback.
 */
package com.common.gmacs.core;

/**
 * Delivers the combined result of the latest-info batches through ClientManager.post.
 */
class FetchUserInfoBatchReporter implements Runnable {
    final FetchUserInfoBatchCollector outer;

    FetchUserInfoBatchReporter(FetchUserInfoBatchCollector o) {
        outer = o;
    }

    @Override
    public void run() {
        outer.callback.onGetUserInfoBatch(outer.errorCode, outer.errorMessage, outer.users);
    }
}
