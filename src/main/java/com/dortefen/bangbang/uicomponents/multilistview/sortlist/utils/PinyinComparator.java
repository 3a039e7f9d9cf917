/*
 * Orders entities by sort letter and puts "#" after every other letter. When the letters match, it
 * compares the names after the parser's getSelling conversion, using a Chinese-locale collator.
 * For example, an entity with letter "A" against one with "#" gives -1, so "A" comes first.
 */
package com.dortefen.bangbang.uicomponents.multilistview.sortlist.utils;

import com.dortefen.bangbang.uicomponents.multilistview.sortlist.comparator.CharacterParser;
import com.dortefen.bangbang.uicomponents.multilistview.sortlist.vo.BaseFilterEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class PinyinComparator implements Comparator<BaseFilterEntity> {

    @Override
    public int compare(BaseFilterEntity o1, BaseFilterEntity o2) {
        int result;
        // When both letters are "#", the names decide the order, as for any other equal pair of
        // letters.
        if (o2.getSortLetter().equals("#") && !o1.getSortLetter().equals("#")) {
            result = -1;
        } else if (o1.getSortLetter().equals("#") && !o2.getSortLetter().equals("#")) {
            result = 1;
        } else {
            result = o1.getSortLetter().compareTo(o2.getSortLetter());

            if (0 == result) {
                // equal first letter and then compare name
                result = compareWith(CharacterParser.getInstance().getSelling(o1.getmName()), CharacterParser.getInstance().getSelling(o2.getmName()));
            }
        }
        return result;
    }

    public int compareWith(String o1, String o2) {
        // Gets a new collator on each call and runs the comparison twice. Any negative or positive
        // result is reduced to -1 or 1.
        Collator myCollator = Collator.getInstance(Locale.CHINA);
        return myCollator.compare(o1, o2) < 0 ? -1
                : (myCollator.compare(o1, o2) > 0 ? 1 : 0);
    }

}
