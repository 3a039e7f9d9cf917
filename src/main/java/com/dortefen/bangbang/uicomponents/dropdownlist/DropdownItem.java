package com.dortefen.bangbang.uicomponents.dropdownlist;

/** An entry of a drop-down list: the text shown in the list, its id, and the value the button shows. */
public class DropdownItem {

    public String text;
    public int id;
    public String value;

    public DropdownItem(String text, int id, String value) {
        this.text = text;
        this.id = id;
        this.value = value;
    }

    /** Text shown after the entry's own text on the button; none by default. */
    public String getSuffix() {
        // Override to add text. Callers must treat null as no suffix.
        return null;
    }
}
