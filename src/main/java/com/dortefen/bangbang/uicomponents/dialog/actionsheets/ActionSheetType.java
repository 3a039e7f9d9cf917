/*
 * Lists five action sheet kinds, each carrying a fixed int code from 1 to 5 returned by getValue.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

public enum ActionSheetType {
    SingleList(1), MultipleChoice(2), Roller(3), Custom(4),TwoList(5);
    private int value=0;
    private ActionSheetType(int value) { //必须是private的，否则编译错误
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }
}
