package com.dortefen.bangbang.uicomponents.multilistview.callback;

/**
 * 类描述：选择项监听接口
 */
public interface ItemActionListener {

    /**
     * 当选择了一个选项时
     */
    public abstract void onOptionSelected(int depth, String optionName);

    /**
     * 当取消了一个选项时
     */
    public abstract void onOptionCancelled(int depth, String optionName);

    /**
     * 当值变动时
     */
    public abstract void onValuesChanged(int depth1, String id1, int depth2, String id2, int depth3, String id3);
}
