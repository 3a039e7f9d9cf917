/*
 * Groups two view interfaces: one for a fragment that receives chat messages and shows an unread
 * count, and one for an activity that handles chat events, refreshes collect state and shows a
 * footprint.
 */
package air.com.wuba.bangbang.main.wuba.wchat.listener;

import air.com.wuba.bangbang.main.common.bean.FootCard;
import air.com.wuba.bangbang.main.common.module.wchat.callback.ChatListeners;

public class VisitorCardView {

    public interface FragmentView extends ChatListeners.ChatMessageListener {
        void setUnreadCount(int count);
    }

    public interface ActivityView extends ChatListeners.ChatEventListener {
        void refreshCollectState();
        void showFootPrint(FootCard.FootPrintResultVoBean footPrint);
    }

}
