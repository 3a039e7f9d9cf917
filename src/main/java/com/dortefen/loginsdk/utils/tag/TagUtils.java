/*
 * Builds log tags from a class's simple name, with or without a fixed prefix. An anonymous class
 * has an empty simple name.
 */
package com.dortefen.loginsdk.utils.tag;

/**
 * 日志tag工具
 */
public class TagUtils {

    private static final String PREFIX = "58_";

    /**
     * 获取带前缀的tag,如：58_Login
     */
    public static String getPrefixedTag(Class<?> c) {
        return PREFIX + getSimpleTag(c);
    }

    /**
     * 获取不带前缀的tag,如：Login
     */
    public static String getSimpleTag(Class<?> c) {
        return c.getSimpleName() + "";
    }


}
