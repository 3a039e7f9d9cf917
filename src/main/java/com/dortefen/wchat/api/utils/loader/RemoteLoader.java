package com.dortefen.wchat.api.utils.loader;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library that was fetched after install: lib{name}.so of the given version under
 * the app's files (files/remote_libs/{version}/). What goes wrong is handed to the error callback.
 */
public class RemoteLoader {
    public interface LoadCallback {
        void onLoaded(String name, String version);
    }

    public interface ErrorCallback {
        void onError(String name, Throwable e);
    }

    private final ErrorCallback errorCallback;

    private RemoteLoader(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public static Builder builder(ErrorCallback errorCallback) {
        return new Builder(errorCallback);
    }

    public static class Builder {
        private final ErrorCallback errorCallback;

        Builder(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        public RemoteLoader build() {
            return new RemoteLoader(errorCallback);
        }
    }

    public void load(Context context, String name, String version, LoadCallback callback) {
        // E.g. name "core" and version "2" give remote_libs/2/libcore.so under the app's files
        // dir.
        File lib = new File(new File(new File(context.getFilesDir(), "remote_libs"), version), "lib" + name + ".so");
        try {
            // A missing file is reported like any link failure, as an UnsatisfiedLinkError through
            // the error callback.
            if (!lib.isFile()) {
                throw new UnsatisfiedLinkError("no " + lib);
            }
            System.load(lib.getAbsolutePath());
            // onLoaded runs only after System.load returns. A throwable from onLoaded itself also
            // reaches the error callback.
            callback.onLoaded(name, version);
        } catch (Throwable e) {
            // With no error callback, a failure is dropped without any record.
            if (errorCallback != null) {
                errorCallback.onError(name, e);
            }
        }
    }
}
