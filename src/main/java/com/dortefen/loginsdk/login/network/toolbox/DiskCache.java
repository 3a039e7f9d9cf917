package com.dortefen.loginsdk.login.network.toolbox;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Disk cache of the login requests; a negative size takes volley's default.
 */
class DiskCache extends DiskBasedCache {
    DiskCache(File dir, int maxBytes) {
        // A negative size means 5 * 1024 * 1024 bytes (5 MiB); zero is passed on as is.
        super(dir, maxBytes < 0 ? 5 * 1024 * 1024 : maxBytes);
    }
}
