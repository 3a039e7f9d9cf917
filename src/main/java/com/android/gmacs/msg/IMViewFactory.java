/*
 * Maps a message's showType string to a newly built view of the matching kind, passing the message
 * to that view's constructor. Each call returns a fresh view. Callers must handle a null result
 * for any type not listed.
 */
package com.android.gmacs.msg;

import com.android.gmacs.msg.view.IMAudioMsgView;
import com.android.gmacs.msg.view.IMCallMsgView;
import com.android.gmacs.msg.view.IMGroupNotificationMsgView;
import com.android.gmacs.msg.view.IMImageMsgView;
import com.android.gmacs.msg.view.IMLocationMsgView;
import com.android.gmacs.msg.view.IMMessageView;
import com.android.gmacs.msg.view.IMTextMsgView;
import com.android.gmacs.msg.view.IMTipMsgView;
import com.android.gmacs.msg.view.IMUniversalCard1MsgView;
import com.android.gmacs.msg.view.IMUniversalCard2MsgView;
import com.android.gmacs.msg.view.IMUniversalCard3MsgView;
import com.android.gmacs.msg.view.IMUniversalCard4MsgView;
import com.android.gmacs.msg.view.IMVideoMsgView;
import com.common.gmacs.msg.IMMessage;

public class IMViewFactory {

    /**
     * The factory keeps no state between calls, so one instance can be reused. entity must be
     * non-null because its showType is read directly.
     */
    public IMMessageView createItemView(IMMessage entity){
        IMMessageView imMessageView = null;

        // A String switch matches with equals, so matching is exact and case-sensitive. A null
        // showType throws NullPointerException instead of falling through.
        switch (entity.showType){
            case "text":
                imMessageView = new IMTextMsgView(entity);
                break;
            case "image":
                imMessageView = new IMImageMsgView(entity);
                break;
            case "audio":
                imMessageView = new IMAudioMsgView(entity);
                break;
            case "location":
                imMessageView = new IMLocationMsgView(entity);
                break;
            case "tip":
                imMessageView = new IMTipMsgView(entity);
                break;
            // "operation_tip" gets the group-notification view, not the tip view that "tip" gets.
            case "operation_tip":
                imMessageView = new IMGroupNotificationMsgView(entity);
                break;
            case "call":
                imMessageView = new IMCallMsgView(entity);
                break;
            case "universal_card1":
                imMessageView = new IMUniversalCard1MsgView(entity);
                break;
            case "universal_card2":
                imMessageView = new IMUniversalCard2MsgView(entity);
                break;
            case "universal_card3":
                imMessageView = new IMUniversalCard3MsgView(entity);
                break;
            case "universal_card4":
                imMessageView = new IMUniversalCard4MsgView(entity);
                break;
            case "video":
                imMessageView = new IMVideoMsgView(entity);
                break;
        }
        // This stays null when showType matches no case, such as "Text" or "file", because there
        // is no default branch.
        return imMessageView;
    }
}
