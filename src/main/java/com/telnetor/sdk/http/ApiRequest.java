/*
 * Holds a named task's request tag, parameters, headers and response dispatcher in protected
 * fields for subclasses. onCancel is left empty, so cancelling does nothing at this level.
 */
package com.telnetor.sdk.http;

import com.telnetor.sdk.callback.ResponseDispatcher;
import com.telnetor.sdk.task.Task;

public abstract class ApiRequest extends Task {

    protected ParamList params;

    protected ParamList headers;

    protected ResponseDispatcher config;

    protected String tag;

    public ApiRequest(String tag, String name, ParamList params, ParamList headers, ResponseDispatcher config) {
        super(name);
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.config = config;
    }

    @Override
    public void onCancel() {

    }
}
