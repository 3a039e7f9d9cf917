/*
 * Pairs an int type with a text string, both set by the constructor and read back through getters.
 */
package com.dortefen.wmda.autobury.bean;

public class TextBean {
    int type;
    String text;

    public TextBean(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
