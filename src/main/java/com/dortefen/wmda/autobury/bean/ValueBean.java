/*
 * Holds an int type with a name string and a value string, all set in the constructor; it has
 * getters but no setters.
 */
package com.dortefen.wmda.autobury.bean;

public class ValueBean {
    int type;
    String name;
    String value;

    public ValueBean(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
