package com.dortefen.bangbang.uicomponents.wheelview.listener;

/** The wheel's changing listener under the name its callers use. */
public interface IOnWheelChangedListener extends OnWheelChangedListener {
}
