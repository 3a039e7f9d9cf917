package com.dortefen.bangbang.uicomponents.listener;

import com.dortefen.bangbang.uicomponents.callback.KeyValueCallback;

/** Hears a named action of a widget, with its data: a KeyValueCallback under the name the screens use. */
public interface CommonListener extends KeyValueCallback {
    void doSomething(String key, Object value);

    @Override
    default void accept(String key, Object value) {
        doSomething(key, value);
    }
}
