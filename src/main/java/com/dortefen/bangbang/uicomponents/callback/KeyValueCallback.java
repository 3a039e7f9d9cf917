package com.dortefen.bangbang.uicomponents.callback;

/**
 * @description key->value回调
 */
public interface KeyValueCallback {
    /**
     * @param key   键
     * @param value 值
     */
    void accept(String key, Object value);

}
