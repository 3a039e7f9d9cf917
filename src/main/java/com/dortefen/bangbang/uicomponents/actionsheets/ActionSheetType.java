/*
 * Lists the kinds of action sheet, each tied to a fixed integer code from 1 to 5 that getValue
 * returns.
 */
package com.dortefen.bangbang.uicomponents.actionsheets;

public enum ActionSheetType {
    /**
     * 单列表
     */
    SingleList(1),
    /**
     * 多选列表
     */
    MultipleChoice(2),
    /**
     * 滚轮
     */
    Roller(3),
    /**
     * 自定义
     */
    Custom(4),
    /**
     * 两个列表(用于二级分类)
     */
    TwoList(5);

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int nCode;

    private ActionSheetType(int _nCode) {
        this.nCode = _nCode;
    }

    public int getValue() {
        return nCode;
    }

}
