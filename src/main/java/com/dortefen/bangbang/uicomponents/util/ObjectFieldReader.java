/*
 * Reads a field's value by reflection. It searches the object's class first and then each
 * superclass for a declared field with that name, so private and inherited fields can be read.
 */
package com.dortefen.bangbang.uicomponents.util;

import java.lang.reflect.Field;

public class ObjectFieldReader {
    public static Object getFieldValue(Object object, String fieldName)
            throws Exception {
        Field field = findDeclaredField(object, fieldName);
        // If no class below Object declares the name, field is null here and the resulting
        // exception goes to the caller.
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * 反射向上递归
     *
     * @param object
     * @param fieldName
     * @return
     */
    private static Field findDeclaredField(Object object, String fieldName) {
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }

        }
        return null;
    }

}
