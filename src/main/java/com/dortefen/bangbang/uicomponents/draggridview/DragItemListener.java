/*
 * Callbacks for swapping two item positions or removing one.
 */
package com.dortefen.bangbang.uicomponents.draggridview;

public interface DragItemListener {
    void onItemSwap(int fromPosition, int toPosition);  // 交换数据
    void onItemRemove(int fromPosition);
}
