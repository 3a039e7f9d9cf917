package com.dortefen.bangbang.uicomponents.swipe;

/** The adapter of a swipe menu list under the name the screens use. */
public abstract class SwipeAdapter extends SwipeBaseAdapter {
}
