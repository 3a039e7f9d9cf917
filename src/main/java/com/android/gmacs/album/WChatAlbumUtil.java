package com.android.gmacs.album;

/** The messages the album shows. */
public class WChatAlbumUtil {
    /**
     * These show types are passed to the message query, and the grid shows both kinds.
     */
    public static final String[] FETCHING_TYPE = {"image", "video"};
}
