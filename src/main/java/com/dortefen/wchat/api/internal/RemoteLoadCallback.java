package com.dortefen.wchat.api.internal;

import com.dortefen.wchat.api.utils.loader.RemoteLoader;

/** Marks the library as loaded once the fetched copy is in (slot 1 of the load results). */
class RemoteLoadCallback implements RemoteLoader.LoadCallback {
    private final ClientInternal client;

    RemoteLoadCallback(ClientInternal client) {
        this.client = client;
    }

    @Override
    public void onLoaded(String name, String version) {
        // Static state, so every client sees the library as loaded once any load succeeds.
        ClientInternal.libraryLoaded = true;
        // Slot 1 holds the fetched copy's result. 1 means loaded, and the error callback writes 0.
        ClientInternal.initResult.loadTimeResult[1] = 1;
    }
}
