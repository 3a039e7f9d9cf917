package air.com.wuba.bangbang.main.common.module.wchat.callback;

import air.com.wuba.bangbang.base.ApiErrorCallback;

/**
 * The views a chat presenter reports to: the conversation list and the chat screen.
 */
public class ChatListeners {

    /**
     * Neither listener adds methods of its own; both only receive errors through ApiErrorCallback.
     */
    public interface ChatMessageListener extends ApiErrorCallback {
    }

    public interface ChatEventListener extends ApiErrorCallback {
    }
}
