/*
 * Callbacks for range selection and range change events over a span of depths, and for single item
 * clicks.
 */
package com.dortefen.bangbang.uicomponents.multilistview.callback;

/**
 * 类描述：选择框点击监听接口
 */
public interface SelectionListener {
    void onRangeSelected(int startDepth, int endDepth, String rangeId);

    void onRangeChanged(int startDepth, int endDepth, String rangeId);

    void onItemClicked(int depth, String id);
}
