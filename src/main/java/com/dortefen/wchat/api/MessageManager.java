package com.dortefen.wchat.api;

/** The contact module under the name the gmacs layer gives it (Client.getMessageManager()). */
public interface MessageManager extends ContactApi {
}
