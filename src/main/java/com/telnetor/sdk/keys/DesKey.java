/*
 * Static field with no initializer, so value reads null until it is assigned.
 */
package com.telnetor.sdk.keys;

/**
 * Holds one public static mutable value shared by the whole process.
 */
public class DesKey {
    public static String value;
}
