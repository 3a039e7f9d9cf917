package com.dortefen.bangbang.uicomponents.sortlist;

import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.Comparator;

/**
 * Orders entities by their sort letter, placing "#" after the letters.
 */
public class PinyinComparator implements Comparator<BaseFilterEntity> {

    @Override
    public int compare(BaseFilterEntity o1, BaseFilterEntity o2) {
        // If both letters are "#", the entries are treated as equal.
        if (o2.getSortLetter().equals("#")) {
            return o1.getSortLetter().equals("#") ? 0 : -1;
        } else if (o1.getSortLetter().equals("#")) {
            return 1;
        } else {
            return o1.getSortLetter().compareTo(o2.getSortLetter());
        }
    }

}
