/*
 * Orders letter-sort entities: those whose first letter is "#" come after all others, other first
 * letters compare as plain strings, and ties within a letter are broken by comparing the pinyin of
 * each content with a Chinese-locale Collator.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class LetterSortComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareEntities((LetterSortEntity) arg0, (LetterSortEntity) arg1);
    }

    public int compareEntities(LetterSortEntity entity1, LetterSortEntity entity2) {
        int res;
        // E.g. first letters "A" and "#" give -1, so "A" sorts first; two "#" entries fall through
        // to the pinyin tie-break.
        if (entity2.getFirstLetter().equals("#") && !entity1.getFirstLetter().equals("#")) {// 以#打头的分类摆到最后
            res = -1;
        } else if (entity1.getFirstLetter().equals("#") && !entity2.getFirstLetter().equals("#")) {
            res = 1;
        } else {// 比较首字母，相同时再比较拼音
            res = entity1.getFirstLetter().compareTo(entity2.getFirstLetter());
            if (res == 0) {
                res = compareChinese(com.dortefen.bangbang.uicomponents.multilistview.sortlist.comparator.CharacterParser.getInstance().toPinyin(entity1.getContent()),
                        com.dortefen.bangbang.uicomponents.multilistview.sortlist.comparator.CharacterParser.getInstance().toPinyin(entity2.getContent()));
            }
        }
        return res;
    }

    public int compareChinese(String str1, String str2) {
        // The collator result is narrowed to -1, 0 or 1.
        Collator collator = Collator.getInstance(Locale.CHINA);// 首先比较拼音
        if (collator.compare(str1, str2) < 0) {
            return -1;
        } else if (collator.compare(str1, str2) > 0) {
            return 1;
        }
        return 0;
    }

}
