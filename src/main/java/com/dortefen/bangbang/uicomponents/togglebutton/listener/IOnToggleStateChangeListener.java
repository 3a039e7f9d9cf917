package com.dortefen.bangbang.uicomponents.togglebutton.listener;

import android.view.View;

/** Hears an IMToggleButton turned on or off. */
public interface IOnToggleStateChangeListener {
    /**
     * view is the button itself; isChecked is its new state.
     */
    void onToggleStateChange(View view, boolean isChecked);
}
