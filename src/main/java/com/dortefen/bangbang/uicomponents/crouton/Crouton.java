package com.dortefen.bangbang.uicomponents.crouton;

import android.app.Activity;

import com.dortefen.bangbang.uicomponents.notice.IMNotice;

/** The message bar of the common generation: an IMNotice under the name its callers use. */
public final class Crouton {

    private final IMNotice notice;

    private Crouton(IMNotice notice) {
        this.notice = notice;
    }

    public static Crouton makeText(Activity activity, CharSequence text, Style style) {
        return new Crouton(IMNotice.makeText(activity, text, style.noticeStyle));
    }

    /**
     * The resource form goes through IMNotice.makeNotice; the text form goes through makeText.
     */
    public static Crouton makeText(Activity activity, int textResId, Style style) {
        return new Crouton(IMNotice.makeNotice(activity, textResId, style.noticeStyle));
    }

    public void show() {
        notice.show();
    }

    /**
     * Clears notices for every activity. clearCroutonsForActivity clears only those of one
     * activity.
     */
    public static void cancelAllCroutons() {
        IMNotice.clear();
    }

    public static void clearCroutonsForActivity(Activity activity) {
        IMNotice.clearForActivity(activity);
    }
}
