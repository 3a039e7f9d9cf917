package com.dortefen.bangbang.uicomponents.swipe;

/** Fills the menu that slides out of a list row. */
public interface MenuCreator {
    /**
     * SwipeMenuCreator implements this by handing the menu to its create.
     */
    void createMenu(SwipeMenu menu);
}
