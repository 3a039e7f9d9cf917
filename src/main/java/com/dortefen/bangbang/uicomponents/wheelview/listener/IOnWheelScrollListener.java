package com.dortefen.bangbang.uicomponents.wheelview.listener;

/** The wheel's scrolling listener under the name its callers use. */
public interface IOnWheelScrollListener extends OnWheelScrollListener {
}
