package com.android.gmacs.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

/** Where the IM screens save media, and which of the app's screens they open. */
public class GmacsUiUtil {
    /**
     * Computed when the class loads; the folder is not created here.
     */
    public static final String SAVE_IMAGE_FILE_DIRECTORY =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/WChat";
    public static final String SAVE_VIDEO_FILE_DIRECTORY =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/WChat";

    /** The app's chat screen (a GmacsChatActivity), its browser, and its main screen. */
    private static final String chatClassName = "air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity";
    private static String browserClassName = "air.com.wuba.bangbang.main.common.view.activity.CommonWebView";
    private static String appMainClassName;

    public static String getBrowserClassName() { return browserClassName; }

    public static void setAppMainClassName(String name) { appMainClassName = name; }

    /** The intent that opens the talk with the user, or null when there is none to open. */
    public static Intent createToChatActivity(Context context, int talkType, String userId, int userSource) {
        // A null or empty id gives null, so callers must check the result.
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        // setClassName takes the package from the context, so the chat class must be in this app.
        return new Intent().setClassName(context, chatClassName).putExtra("talkType", talkType)
                .putExtra("userId", userId).putExtra("userSource", userSource);
    }
}
