/*
 * Wheel adapter over an array: the count is the array length, and each item's text is the element
 * itself when it is a CharSequence, or else its toString().
 */
package com.dortefen.bangbang.uicomponents.wheelview.adapter;

import android.content.Context;

/**
 * 数组的 Wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

    // 项目
    private T items[];

    
    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        
        // The array reference is kept, so later element changes show on the next bind.
        this.items = items;
    }
        
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }
    
    @Override
    public int getItemsCount() {
        return items.length;
    }
}
