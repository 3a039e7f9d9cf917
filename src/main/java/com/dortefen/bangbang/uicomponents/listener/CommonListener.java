package com.dortefen.bangbang.uicomponents.listener;

/** Hears a named action of a widget, with its data. */
public interface CommonListener {
    void doSomething(String key, Object value);
}
