package com.dortefen.bangbang.uicomponents.swipe;

/** The menu creator under the name the screens use; the first generation fills it in create. */
public interface SwipeMenuCreator extends MenuCreator {
    /**
     * Empty by default, so an implementation may override either create or createMenu.
     */
    default void create(SwipeMenu menu) {
    }

    @Override
    default void createMenu(SwipeMenu menu) {
        create(menu);
    }
}
