package com.dortefen.bangbang.uicomponents.utils;

/** Reads a field by name through util.ObjectFieldReader. */
public class ObjectFieldReader {

    /**
     * Any failure of the lookup reaches the caller as the thrown exception.
     */
    public static Object read(Object object, String fieldName) throws Exception {
        return com.dortefen.bangbang.uicomponents.util.ObjectFieldReader.getFieldValue(object, fieldName);
    }
}
