package com.dortefen.certify.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Lets go of what a finished page holds: its view fields, so the views and their activity can be
 * freed even while a late callback still holds the page.
 */
public class ObjectUtils {
    public static void consume(Object page) {
        for (Field field : page.getClass().getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    field.set(page, null);
                } catch (IllegalAccessException e) {
                    // a final field keeps its view
                }
            }
        }
    }
}
