/*
 * Holds a long position and three int values, all set once by the constructor and read back
 * through getters. The fields are package-private and not final, so code in this package can still
 * write them directly.
 */
package com.dortefen.wmda.autobury.bean;

public class ExpandListBean {
    long position;
    int depth;
    int siblingIndex;
    int childCount;

    public ExpandListBean(long position, int depth, int siblingIndex, int childCount) {
        this.position = position;
        this.depth = depth;
        this.siblingIndex = siblingIndex;
        this.childCount = childCount;
    }

    public long getPosition() {
        return position;
    }

    public int getDepth() {
        return depth;
    }

    public int getSiblingIndex() {
        return siblingIndex;
    }

    public int getChildCount() {
        return childCount;
    }
}
