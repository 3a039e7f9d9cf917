package com.dortefen.bangbang.uicomponents.sortlist;

import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.Comparator;

/**
 * Orders entities by their sort letter, placing "#" after the letters.
 */
public class PinyinComparator implements Comparator<BaseFilterEntity> {

    @Override
    public int compare(BaseFilterEntity o1, BaseFilterEntity o2) {
        // If both letters are "#", this returns -1 both ways round, so the order of such entries
        // is not consistent.
        if (o2.getSortLetter().equals("#")) {
            return -1;
        } else if (o1.getSortLetter().equals("#")) {
            return 1;
        } else {
            return o1.getSortLetter().compareTo(o2.getSortLetter());
        }
    }

}
