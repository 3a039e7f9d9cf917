/*
 * Groups two callback interfaces built on the shared chat listener types; the action listener adds
 * one `onWchatAction` callback.
 */
package air.com.wuba.bangbang.main.ganji.wchat.callback;

import air.com.wuba.bangbang.main.common.module.wchat.callback.ChatListeners;

public class GanjiWchatListeners {

    public interface GanjiWchatCallback extends ChatListeners.ChatMessageListener {

    }

    public interface GanjiWchatActionListener extends ChatListeners.ChatEventListener {
        void onWchatAction();
    }
}
