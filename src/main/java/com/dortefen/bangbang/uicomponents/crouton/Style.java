package com.dortefen.bangbang.uicomponents.crouton;

import com.dortefen.bangbang.uicomponents.notice.IMNoticeStyle;

/** The look of a Crouton: the notice style it is shown with. */
public class Style {

    public static final Style ALERT = new Style(IMNoticeStyle.ALERT);
    /**
     * CONFIRM and SUCCESS share one notice style, so they look the same.
     */
    public static final Style CONFIRM = new Style(IMNoticeStyle.SUCCESS);
    public static final Style SUCCESS = new Style(IMNoticeStyle.SUCCESS);
    public static final Style INFO = new Style(IMNoticeStyle.REMIND);

    final IMNoticeStyle noticeStyle;

    public Style(IMNoticeStyle noticeStyle) {
        this.noticeStyle = noticeStyle;
    }
}
