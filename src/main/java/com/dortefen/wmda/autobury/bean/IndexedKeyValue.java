/*
 * Carries an int type, an int index and a string key/value pair, all fixed by the constructor and
 * read back through getters. Nothing checks the strings, so null passes through unchanged.
 */
package com.dortefen.wmda.autobury.bean;

public class IndexedKeyValue {
    int type;
    int index;
    String key;
    String value;

    public IndexedKeyValue(int type, int index, String key, String value) {
        this.type = type;
        this.index = index;
        this.key = key;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
