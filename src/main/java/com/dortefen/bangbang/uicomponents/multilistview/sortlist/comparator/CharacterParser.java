package com.dortefen.bangbang.uicomponents.multilistview.sortlist.comparator;

import com.dortefen.bangbang.uicomponents.util.PinyinUtils;

/** Turns Chinese text into its pinyin, for sorting by sound. */
public class CharacterParser {

    /**
     * One shared instance; getInstance and fetchInstance both return it.
     */
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public static CharacterParser fetchInstance() {
        return INSTANCE;
    }

    public String toPinyin(String text) {
        return PinyinUtils.toPinyin(text);
    }

    /**
     * getSpelling, getSelling and getPinyin all give the same result as toPinyin.
     */
    public String getSpelling(String text) {
        return toPinyin(text);
    }

    public String getSelling(String text) {
        return toPinyin(text);
    }

    public String getPinyin(String text) {
        return toPinyin(text);
    }
}
