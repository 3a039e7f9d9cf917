package com.dortefen.bangbang.uicomponents.sortlist;

import com.dortefen.bangbang.uicomponents.util.PinyinUtils;

/** Turns Chinese text into its pinyin, for sorting by first letter. */
public class PinyinConverter {

    /**
     * One shared instance; it keeps no state and passes each call to PinyinUtils.
     */
    private static final PinyinConverter INSTANCE = new PinyinConverter();

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    public String toPinyin(String text) {
        return PinyinUtils.toPinyin(text);
    }
}
