/*
 * Mutable min and max pair used as an Entity; both start at 0, and the getters return exactly what
 * the setters stored.
 */
package com.dortefen.loginsdk.model;

/**
 * Nothing enforces that min is less than or equal to max.
 */
public class IntRange implements Entity {
    int max;
    int min;

    public int getMin() {
        return this.min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return this.max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
