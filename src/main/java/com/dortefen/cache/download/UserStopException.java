package com.dortefen.cache.download;

import java.io.IOException;

/**
 * The user stopped the download.
 */
public class UserStopException extends IOException {
    /**
     * An IOException, so it leaves handleEntity like any read failure.
     */
    public UserStopException() {
        super("download stopped");
    }
}
