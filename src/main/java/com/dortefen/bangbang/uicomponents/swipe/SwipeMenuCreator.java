package com.dortefen.bangbang.uicomponents.swipe;

/** The menu creator under the name the screens use. */
public interface SwipeMenuCreator extends MenuCreator {
}
