package com.dortefen.wchat.api.internal;

import android.os.Message;

import java.lang.ref.WeakReference;

/** A module of the client: it knows its client and handles the events of its code range. */
abstract class BaseImp {
    /**
     * The reference is weak, so a module never keeps its client alive, and get() returns null once
     * the client is gone.
     */
    private final WeakReference<ClientInternal> reference;

    BaseImp(WeakReference<ClientInternal> reference) {
        this.reference = reference;
    }

    WeakReference<ClientInternal> getReference() {
        return reference;
    }

    /**
     * Receives only the events whose code lies in this module's range.
     */
    public abstract void handleMessage(Message msg);
}
