/*
 * Orders BaseFilterEntity values by sort letter, placing "#" entries after all others. Ties are
 * broken by comparing the spellings of the names with a Chinese-locale Collator.
 */
package com.dortefen.bangbang.uicomponents.multilistview.sortlist.comparator;

import com.dortefen.bangbang.uicomponents.multilistview.sortlist.vo.BaseFilterEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 类描述：比较
 */
public class FilterEntityComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        BaseFilterEntity o1 = (BaseFilterEntity) lhs;
        BaseFilterEntity o2 = (BaseFilterEntity) rhs;
        return compareEntity(o1,o2);
    }

    /**
     * Two "#" entries fall through to the else branch, where compareTo gives 0, so their names
     * decide the order.
     */
    public int compareEntity(BaseFilterEntity o1 , BaseFilterEntity o2){
        int result = 0;
        if (o2.getSortLetter().equals("#") && !o1.getSortLetter().equals("#")) {
            result = -1;
        } else if (o1.getSortLetter().equals("#") && !o2.getSortLetter().equals("#")) {
            result = 1;
        } else {
            // String.compareTo compares UTF-16 code units, so "B" sorts before "a".
            result = o1.getSortLetter().compareTo(o2.getSortLetter());
            if(result == 0){
                String spell1 = CharacterParser.getInstance().getSpelling(o1.getName());
                String spell2 = CharacterParser.getInstance().getSpelling(o2.getName());
                result = compareChinese(spell1,spell2);
            }
        }
        return result;
    }

    public int compareChinese(String s , String t1){
        Collator collator = Collator.getInstance(Locale.CHINA);
        // Clamps the collator result to -1, 0 or 1; a Collator is fetched on every call.
        return  (collator.compare(s, t1) < 0 ? -1 : (collator.compare(s, t1) > 0 ? 1 : 0));
    }
}
