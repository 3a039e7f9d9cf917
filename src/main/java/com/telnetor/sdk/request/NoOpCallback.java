/*
 * A response callback that ignores both outcomes; subclasses can use submitTask to hand work to
 * the shared TaskExecutor under an id.
 */
package com.telnetor.sdk.request;

import com.telnetor.sdk.callback.ResponseCallback;
import com.telnetor.sdk.task.Task;
import com.telnetor.sdk.task.TaskExecutor;

import java.util.HashMap;

public class NoOpCallback implements ResponseCallback {

    protected void submitTask(String id, Task runner) {
        TaskExecutor.getInstance().submit(id, runner);
    }

    @Override
    public void onSuccess(String requestID, Object result, HashMap extra) {

    }

    @Override
    public void onError(String requestID, String errorCode, String errorMsg, HashMap extra) {

    }
}
