package com.dortefen.wchat.api.internal;

import com.dortefen.wchat.api.utils.NativeUtils;
import com.dortefen.wchat.api.utils.loader.RemoteLoader;

/** Records why the fetched copy of the library could not be loaded. */
class RemoteLoadErrorCallback implements RemoteLoader.ErrorCallback {
    private final ClientInternal client;

    RemoteLoadErrorCallback(ClientInternal client) {
        this.client = client;
    }

    @Override
    public void onError(String name, Throwable e) {
        // 0 in slot 1 marks the fetched copy as failed. loadMsg keeps the library name and the
        // throwable's text.
        ClientInternal.initResult.loadTimeResult[1] = 0;
        ClientInternal.initResult.loadMsg = name + ": " + e;
        // Also counted in NativeUtils' error count, as a call error.
        NativeUtils.reportError(e);
    }
}
